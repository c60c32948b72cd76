package com.sollato.hdis.feature.orders

import com.sollato.hdis.domain.orders.MedicalOrder

class TodayOrderItemType(
    private val items: List<MedicalOrder>,
) : (Int) -> Any? {
    // No content type; the lookup only checks that the index is in range.
    override fun invoke(index: Int): Any? {
        // Throws when index is outside items.
        items[index]
        return null
    }
}
