package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.ChargeBinding

/** Item key for the binding list: applies the caller's key function to (index, binding). */
internal class BindingItemKey(
    private val key: (Int, ChargeBinding) -> Any,
    private val items: List<ChargeBinding>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException for an out-of-range i before the key function runs.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
