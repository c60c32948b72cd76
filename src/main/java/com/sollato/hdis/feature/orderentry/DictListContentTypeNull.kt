/*
 * Returns null for every order template, so all templates share one null content type.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.OrderTemplate

internal data object DictListContentTypeNull : (OrderTemplate) -> Nothing? {
    override operator fun invoke(p1: OrderTemplate): Nothing? {
        return null
    }
}
