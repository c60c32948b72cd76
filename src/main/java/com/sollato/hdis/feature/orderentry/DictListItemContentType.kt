/*
 * Wraps a per-template content-type function as an index-based one. The index must be within the
 * list.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.OrderTemplate

internal class DictListItemContentType(
    private val contentType: (OrderTemplate) -> Any?,
    private val items: List<OrderTemplate>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
