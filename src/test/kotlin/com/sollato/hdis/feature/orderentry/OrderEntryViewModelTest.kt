/*
 * Drives OrderEntryViewModel through choosing a patient and the order kind and mark, adding
 * charges, consumables and templates to the draft, editing and submitting it, and recovering from
 * a failed load. It then checks the stub server's catalog and clinical data for side effects. Each
 * test logs in and builds the view model from the backend, and most wait for the catalog load
 * first. Asynchronous results such as batch lookups, submissions and one-shot events are awaited
 * by polling state, or by reading the events flow under a timeout.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.OrderMark
import com.sollato.hdis.domain.orders.OrderType
import com.sollato.hdis.stub.Catalog
import com.sollato.hdis.stub.Clinical
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderEntryViewModelTest {
    @get:Rule val backend = StubBackend()

    /**
     * Logs in before building the view model, so its first load runs with a session.
     */
    private fun viewModel(): OrderEntryViewModel {
        backend.login()
        return backend.viewModel()
    }

    /**
     * Blocks until the first load clears isLoading, because the tests pick charges, consumables
     * and patients from the loaded state.
     */
    private fun loaded(): OrderEntryViewModel = viewModel().also { vm -> awaitUntil { !vm.state.value.isLoading } }

    /**
     * Both lookups throw NoSuchElementException when the loaded catalog lacks the code.
     */
    private fun charge(vm: OrderEntryViewModel, code: String) = vm.state.value.charges.first { it.code == code }
    private fun consumable(vm: OrderEntryViewModel, code: String) = vm.state.value.consumables.first { it.code == code }

    /** OE-1: patients load, the first is preselected; the picker chooses another. */
    @Test
    fun choosesPatient() {
        val vm = loaded()
        val s = vm.state.value
        assertEquals(s.allPatients.first(), s.patient)
        assertTrue(s.patients.any { it.no == "P0006" && it.machineNo == 8 })
        vm.onOpenPatientPicker()
        assertTrue(vm.state.value.patientPickerOpen)
        vm.onSelectPatient(s.patients.first { it.no == "P0006" })
        assertFalse(vm.state.value.patientPickerOpen)
        assertEquals("P0006", vm.state.value.patient?.no)
    }

    /** OE-2: mark and kind; a temporary order clears a patient not treated today. */
    @Test
    fun setsKindAndMark() {
        val vm = loaded()
        vm.onMarkChange(OrderMark.SelfPay)
        assertEquals(OrderMark.SelfPay, vm.state.value.mark)
        // Any patient missing from today's list will do, and the call throws if every patient is
        // scheduled today.
        val offToday = vm.state.value.allPatients.first { it.no !in vm.state.value.todayPatientNos }
        vm.onSelectPatient(offToday)
        vm.onOrderTypeChange(OrderType.Temporary)
        assertNull(vm.state.value.patient)
        // The timeout turns a missing event into a failure instead of a hang.
        val event = runBlocking { withTimeout(5_000) { vm.events.first() } }
        assertEquals(OrderEntryEvent.PatientClearedForTemporary(offToday.name), event)
    }

    /** OE-3: charges, consumables (with their batch picked automatically) and templates join the draft. */
    @Test
    fun addsItems() {
        val vm = loaded()
        vm.onSearchChange("透析")
        assertTrue(vm.state.value.filteredCharges.all { "透析" in it.name })
        vm.onAddCharge(charge(vm, "F002"))
        vm.onAddConsumable(consumable(vm, "C003"))
        vm.onTabSelect(CatalogTab.Dict)
        vm.onAddTemplate(vm.state.value.templates.first())
        // Consumable lines get their batch asynchronously, so the order and batch checks wait
        // until no line is pending.
        awaitUntil { vm.state.value.draft.none { it.batchPending } }
        val draft = vm.state.value.draft
        // The draft keeps insertion order, and the template's line here has the code F001.
        assertEquals(listOf("F002", "C003", "F001"), draft.map { it.code })
        assertEquals("ZN-2412", draft[1].batch?.batchNo)
        // Only charge codes are tracked as added, so the consumable C003 is absent from the set.
        assertEquals(setOf("F002", "F001"), vm.state.value.addedChargeCodes)
    }

    /** OE-4: quantities, self-pay and removal edit the draft. */
    @Test
    fun editsDraft() {
        val vm = loaded()
        vm.onAddCharge(charge(vm, "F001"))
        vm.onAddCharge(charge(vm, "F004"))
        val id = vm.state.value.draft.first().lineId
        vm.onIncQty(id)
        vm.onIncQty(id)
        // Two increments and one decrement leave a quantity of 2, so the line started at 1.
        vm.onDecQty(id)
        vm.onSelfPayChange(id, "50")
        assertEquals(2, vm.state.value.draft.first().qty)
        // 865 is 840 from F001 at quantity 2 plus 25 from F004, and the self-pay of 50 is tracked
        // separately in selfPayTotal.
        assertEquals(840.0 + 25.0, vm.state.value.grandTotal, 0.001)
        assertEquals(50.0, vm.state.value.selfPayTotal, 0.001)
        vm.onRemoveLine(id)
        assertEquals(listOf("F004"), vm.state.value.draft.map { it.code })
        vm.onClearDraft()
        assertTrue(vm.state.value.isDraftEmpty)
    }

    /** OE-5: the batch picker lists the consumable's batches and the chosen one prices the line. */
    @Test
    fun picksBatch() {
        val vm = loaded()
        vm.onAddConsumable(consumable(vm, "C003"))
        val line = vm.state.value.draft.first()
        vm.onOpenBatchPicker(line.lineId)
        // The batch list loads after the picker opens, and comparing with false also stays false
        // while batchPicker is still null.
        awaitUntil { vm.state.value.batchPicker?.loading == false }
        val batches = vm.state.value.batchPicker!!.batches
        assertEquals(listOf("ZN-2412", "ZN-2506"), batches.map { it.batchNo })
        vm.onSelectBatch(batches[1])
        // Choosing a batch closes the picker.
        assertNull(vm.state.value.batchPicker)
        assertEquals("ZN-2506", vm.state.value.draft.first().batch?.batchNo)
        // 8.5 is the line amount once ZN-2506 prices it at the line's quantity.
        assertEquals(8.5, vm.state.value.draft.first().amount, 0.001)
    }

    /** OE-6: the order is submitted, takes the batch's stock and appears in today's orders. */
    @Test
    fun submitsOrder() {
        val vm = loaded()
        vm.onSelectPatient(vm.state.value.patients.first { it.no == "P0006" })
        // Switching to Temporary keeps P0006 selected, since the order checked at the end is
        // recorded for that patient.
        vm.onOrderTypeChange(OrderType.Temporary)
        vm.onAddConsumable(consumable(vm, "C003"))
        vm.onIncQty(vm.state.value.draft.first().lineId)
        // canSubmit turns true only after the automatically picked batch has arrived.
        awaitUntil { vm.state.value.canSubmit }
        vm.onOpenSubmitConfirm()
        assertTrue(vm.state.value.submitConfirmOpen)
        vm.onSubmit()
        // Waiting for both the end of the submit and an empty draft means the Submitted event has
        // been sent before it is read.
        awaitUntil { !vm.state.value.isSubmitting && vm.state.value.isDraftEmpty }
        val event = runBlocking { withTimeout(5_000) { vm.events.first() } }
        assertEquals(OrderEntryEvent.Submitted, event)
        assertTrue(vm.state.value.isDraftEmpty)
        assertFalse(vm.state.value.submitConfirmOpen)
        // Reads the stub server's catalog data directly, bypassing the app.
        val batch = backend.server.area("catalog") { Catalog() }.batches.first { it["batchNo"] == "ZN-2412" }
        // 33 is the stock left in ZN-2412 after this order took its two needles.
        assertEquals(33, (batch["qty"] as Number).toInt())
        val orders = backend.server.area("clinical") { Clinical() }.orders
        assertTrue(orders.any { it["patientNo"] == "P0006" && it["content"] == "内瘘穿刺针×2" && it["status"] == "Pending" })
    }

    /** OE-7: a failed catalog load shows an error; retry loads it. */
    @Test
    fun retriesAfterFailure() {
        backend.login()
        // Points the app at localhost port 1, where the stub server does not listen, so the first
        // load fails.
        backend.serverUrlStore.save("http://127.0.0.1:1/")
        val vm = backend.viewModel<OrderEntryViewModel>()
        awaitUntil { vm.state.value.error != null && !vm.state.value.isLoading }
        // Restores the stub server's address before retry, so the second load can succeed.
        backend.serverUrlStore.save(backend.server.baseUrl)
        vm.retry()
        awaitUntil { !vm.state.value.isLoading }
        assertNull(vm.state.value.error)
        assertTrue(vm.state.value.charges.isNotEmpty())
    }

    /** Submit stays disabled while a line still waits for a batch (a consumable with no stock). */
    @Test
    fun submitDisabledWhileBatchPending() {
        val vm = loaded()
        // A code with no stock in the stub catalog, so no batch can be chosen for the line.
        vm.onAddConsumable(Consumable(code = "X999", name = "无库存耗材"))
        awaitUntil { vm.state.value.draft.isNotEmpty() }
        // The pause gives any batch lookup time to finish, so the pending flag checked below is a
        // settled result and not a lookup still in flight.
        Thread.sleep(300)
        awaitUntil { vm.state.value.draft.isNotEmpty() }
        assertTrue(vm.state.value.hasBatchPending)
        assertFalse(vm.state.value.canSubmit)
        // Opening the confirm dialog has no effect while canSubmit is false.
        vm.onOpenSubmitConfirm()
        assertFalse(vm.state.value.submitConfirmOpen)
    }
}
