package com.sollato.hdis.feature.orders

import com.sollato.hdis.domain.orders.LongTermOrder

/**
 * Gives every row in range the same null content type.
 */
class LongTermItemType(
    private val items: List<LongTermOrder>,
) : (Int) -> Any? {
    // No content type; the lookup only checks that the index is in range.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
