/*
 * Maps an index to a key through the given function of index and order.
 */
package com.sollato.hdis.feature.orders

import com.sollato.hdis.domain.orders.MedicalOrder

class TodayOrderItemKey(
    private val key: (Int, MedicalOrder) -> Any,
    private val items: List<MedicalOrder>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
