/*
 * Turns the typed count for one batch into an onCount call keyed by that batch's stockCode.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryBatch

/** 盘点数量输入：无法解析为整数时回退为账面可用数。 */
internal class ChkPanelCountInput(
    private val onCount: (String, Int) -> Unit,
    private val b: InventoryBatch,
) : (String) -> Unit {
    override fun invoke(input: String) {
        // Blank or non-integer text, such as "12a", falls back to b.available.
        onCount(b.stockCode, input.toIntOrNull() ?: b.available)
    }
}
