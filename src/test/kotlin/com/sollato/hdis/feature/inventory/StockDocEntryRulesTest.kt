/*
 * Checks buildSubmission, the pure mapping from draft entry lines or stock-take batches to a
 * StockDocSubmission, using fixed in-memory data and no backend. The fixtures give one line picked
 * from an existing batch and one line that registers a new batch with its own lot, expiry,
 * production date, level and retail price.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.AdjustLineInput
import com.sollato.hdis.domain.inventory.model.InboundLineInput
import com.sollato.hdis.domain.inventory.model.InventoryBatch
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.model.StockDocType
import com.sollato.hdis.domain.inventory.model.StockGroup
import org.junit.Assert.assertEquals
import org.junit.Test

class StockDocEntryRulesTest {
    private val batch = InventoryBatch("B004", "C003", "B004", "ZN-2506", "内瘘穿刺针", "16G", "2028-05-31", StockGroup.Tubing, 6.8, 8.5, 120, 0)
    private val picked = EntryLine(1, "C003", "内瘘穿刺针", "16G", "支", batch = batch, price = 6.8, qty = 10, available = 120)
    private val newLot = EntryLine(2, "C001", "透析器 F6", "1.3㎡", "支", lotNo = "F6-9", expiry = "2028-01-01",
        produceDate = "2026-01-01", ybLevel = "甲类", retailPrice = 120.0, isNewBatch = true, price = 90.0, qty = 3)

    /** Draft lines become the submission: partner sent, existing batch by its number, new batch with its details, unpicked lines dropped. */
    @Test
    fun submissionFromDraftLines() {
        // For IN the partner text becomes the supplier. The picked line sends only code, batch
        // number, price and quantity, while the new-batch line sends an empty batch number plus
        // its details.
        val inbound = buildSubmission(StockDocType.IN, "示例供应商", emptyList(), listOf(picked, newLot), emptyMap()) as StockDocSubmission.Inbound
        assertEquals("示例供应商", inbound.supplier)
        assertEquals(
            listOf(
                InboundLineInput(stockCode = "C003", batchNo = "B004", costPrice = 6.8, qty = 10),
                InboundLineInput("C001", "", "F6-9", "1.3㎡", "2028-01-01", "2026-01-01", "甲类", 90.0, 120.0, 3),
            ),
            inbound.lines,
        )
        // For OUT the partner text becomes the remark. Only lines with a batch are sent, so the
        // new-batch line is dropped.
        val out = buildSubmission(StockDocType.OUT, "A 区", emptyList(), listOf(picked, newLot), emptyMap()) as StockDocSubmission.Adjust
        assertEquals("A 区", out.remark)
        assertEquals(listOf(AdjustLineInput("B004", 10)), out.lines)
        val other = batch.copy(stockCode = "B003", batchNo = "B003", available = 35)
        // For CHK every scope batch yields a line, in scope order. B004 takes its count of 100,
        // and B003, with no count, keeps its available 35.
        val chk = buildSubmission(StockDocType.CHK, "管路耗材", listOf(other, batch), emptyList(), mapOf("B004" to 100)) as StockDocSubmission.Adjust
        assertEquals(listOf(AdjustLineInput("B003", 35), AdjustLineInput("B004", 100)), chk.lines)
    }
}
