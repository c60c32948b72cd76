/*
 * Covers the stock document list, the detail view and every submission type through
 * StockDocsViewModel against the StubBackend. loaded() waits until loading has ended and items are
 * present. The submit extension replays the screen's order: open the type picker, pick the type,
 * submit the entry, then wait for both the submit and the reload. Quantities asserted within one
 * test build on each other, because each submission changes the batches the backend stores.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.AdjustLineInput
import com.sollato.hdis.domain.inventory.model.InboundLineInput
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.model.StockDocType
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import android.os.Looper
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StockDocsViewModelTest {
    @get:Rule val backend = StubBackend()

    /**
     * Today's ISO date string, used as the document date and the production date.
     */
    private val today = LocalDate.now().toString()

    private fun loaded(): StockDocsViewModel {
        backend.login()
        val vm = backend.viewModel<StockDocsViewModel>()
        awaitUntil { !vm.state.value.isLoading && vm.state.value.items.isNotEmpty() }
        return vm
    }

    private fun StockDocsViewModel.submit(type: StockDocType, submission: StockDocSubmission) {
        onOpenTypePicker()
        onPickType(type)
        onSubmitEntry(submission)
        // Waits for both the submit and the reload after it, so docs and batches already reflect
        // the new document.
        awaitUntil { !state.value.submitting && !state.value.isLoading }
    }

    /**
     * A batch's stockCode holds its batch id (B001, B004), so this reads one batch's available
     * quantity.
     */
    private fun StockDocsViewModel.available(stockCode: String) = state.value.batches.first { it.stockCode == stockCode }.available

    /** DOC-1: the list filters by type and searches by document number, partner or handler. */
    @Test
    fun browseFilterSearch() {
        val vm = loaded()
        assertTrue(vm.state.value.canManage)
        // The unfiltered list totals five documents.
        assertEquals(5L, vm.state.value.total)
        vm.onTypeFilter(StockDocType.OUT)
        awaitUntil { !vm.state.value.isLoading }
        assertEquals(setOf(StockDocType.OUT), vm.state.value.docs.map { it.type }.toSet())
        vm.onTypeFilter(null)
        vm.onQueryChange("张建国")
        // Search fires after a delay on the main looper. Idling it for 300 ms lets the delayed
        // search run before its result is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        awaitUntil { !vm.state.value.isLoading && vm.state.value.docs.size == 1 }
        // The handler's name matches only CK0002.
        assertEquals("CK0002", vm.state.value.docs.single().docNo)
        vm.onQueryChange("无此单据")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        awaitUntil { vm.state.value.isEmpty }
    }

    /** DOC-2: a document opens with its lines and closes again. */
    @Test
    fun viewDocument() {
        val vm = loaded()
        val doc = vm.state.value.docs.first { it.docNo == "CK0002" }
        vm.onOpenDetail(doc)
        assertEquals(listOf("透析器 F6", "透析管路", "内瘘穿刺针"), vm.state.value.detail?.lines?.map { it.name })
        // The three lines add up to a total quantity of 4.
        assertEquals(4, vm.state.value.detail?.totalQty)
        vm.onCloseDetail()
        assertNull(vm.state.value.detail)
    }

    /** DOC-3: receiving adds to an existing batch and registers a new one; a registered lot is refused. */
    @Test
    fun receiveStock() {
        val vm = loaded()
        val lines = listOf(
            InboundLineInput(stockCode = "C001", batchNo = "B001", costPrice = 95.0, qty = 10),
            InboundLineInput(stockCode = "C001", batchNo = "", lotNo = "F6-2612", expiry = "2028-12-01", produceDate = today, ybLevel = "甲类", costPrice = 94.0, price = 120.0, qty = 30),
        )
        // Two lines: 10 more into B001 and 30 into a new lot, so the document totals 40.
        vm.submit(StockDocType.IN, StockDocSubmission.Inbound(today, "示例医疗器械公司", lines))
        // A successful submit closes the entry, so entryType is null.
        assertNull(vm.state.value.entryType)
        val doc = vm.state.value.docs.first()
        assertEquals(listOf(StockDocType.IN, 40), listOf(doc.type, doc.totalQty))
        assertEquals("示例医疗器械公司", doc.partner)
        // B001 ends at 70 after gaining 10, so it held 60 before.
        assertEquals(70, vm.available("B001"))
        assertEquals(30, vm.state.value.batches.first { it.lotNo == "F6-2612" }.available)

        // Sending the same new lot again is refused. The entry stays open on IN, so the user can
        // correct it.
        vm.submit(StockDocType.IN, StockDocSubmission.Inbound(today, "", lines.drop(1)))
        assertTrue(vm.state.value.submitError!!.contains("该批号已登记"))
        assertEquals(StockDocType.IN, vm.state.value.entryType)
    }

    /** DOC-4 and a line above its available quantity: issue, return and write-off move the batch; too much is refused. */
    @Test
    fun issueReturnWriteOff() {
        val vm = loaded()
        vm.submit(StockDocType.OUT, StockDocSubmission.Adjust(StockDocType.OUT, today, "A 区", listOf(AdjustLineInput("B004", 5))))
        vm.submit(StockDocType.BACK, StockDocSubmission.Adjust(StockDocType.BACK, today, "A 区", listOf(AdjustLineInput("B004", 2))))
        vm.submit(StockDocType.LOSS, StockDocSubmission.Adjust(StockDocType.LOSS, today, "破损", listOf(AdjustLineInput("B004", 1))))
        // B004 starts at 120: minus 5 issued, plus 2 returned, minus 1 written off, gives 116.
        assertEquals(116, vm.available("B004"))
        assertEquals("破损", vm.state.value.docs.first().reason)

        // 117 is one more than the 116 available, so the issue is refused.
        vm.submit(StockDocType.OUT, StockDocSubmission.Adjust(StockDocType.OUT, today, "A 区", listOf(AdjustLineInput("B004", 117))))
        assertTrue(vm.state.value.submitError!!.startsWith("库存不足"))
        // Closing the entry also clears the submit error.
        vm.onCloseEntry()
        assertNull(vm.state.value.submitError)
    }

    /** DOC-5 and the stock-take difference: counted batches take the count, the rest keep their book quantity. */
    @Test
    fun stockTake() {
        val vm = loaded()
        // The scope is C003's two batches, B003 then B004, in the order the state lists them.
        val scope = vm.state.value.batches.filter { it.consumableCode == "C003" }
        vm.submit(StockDocType.CHK, buildSubmission(StockDocType.CHK, "管路耗材", scope, emptyList(), mapOf("B004" to 100)))
        val doc = vm.state.value.docs.first()
        assertEquals("管路耗材", doc.partner)
        // B003 is not counted, so its difference is 0. B004 is counted at 100 against a book 120,
        // so its difference is -20.
        assertEquals(listOf(0, -20), doc.lines.map { it.diff })
        // The amount prices the difference at B004's purchase price, B004 being the last scope
        // batch.
        assertEquals(-20 * scope.last().purchasePrice, doc.totalAmount, 0.01)
        assertEquals(100, vm.available("B004"))
        // The uncounted B003 keeps its book quantity of 35.
        assertEquals(35, vm.available("B003"))
    }
}
