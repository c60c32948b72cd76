/*
 * Looks up the template at an index and returns the given key function's string for it.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.OrderTemplate

internal class DictListItemKey(
    private val key: (OrderTemplate) -> String,
    private val items: List<OrderTemplate>
) : (Int) -> String {
    override operator fun invoke(index: Int): String {
        return key(items[index])
    }
}
