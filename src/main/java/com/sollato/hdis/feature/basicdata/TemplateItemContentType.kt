package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.OrderTemplate

/** Content type for the template list: all rows share the default (null) type. */
internal class TemplateItemContentType(private val items: List<OrderTemplate>) : (Int) -> Any? {
    /**
     * Indexing still runs, so a stale index throws instead of returning null.
     */
    override fun invoke(i: Int): Any? {
        items[i]  // bounds-check (throws if i is out of range)
        return null
    }
}
