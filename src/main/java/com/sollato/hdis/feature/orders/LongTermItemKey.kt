/*
 * Maps an index to a key by passing the index and its order to the given function.
 */
package com.sollato.hdis.feature.orders

import com.sollato.hdis.domain.orders.LongTermOrder

class LongTermItemKey(
    private val key: (Int, LongTermOrder) -> Any,
    private val items: List<LongTermOrder>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
