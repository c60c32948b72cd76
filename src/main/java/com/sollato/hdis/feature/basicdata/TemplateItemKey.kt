package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.OrderTemplate

/** Item key for the template list: applies the caller's key function to (index, template). */
internal class TemplateItemKey(
    private val key: (Int, OrderTemplate) -> Any,
    private val items: List<OrderTemplate>,
) : (Int) -> Any {
    /**
     * Out-of-range i throws from items[i] before the key function is called.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
