/*
 * Checks the stock report's in/out summary and per-patient consumption against the documents
 * stored in the StubBackend. A third test checks that an order placed and then voided through the
 * order view models moves those figures. Each report read comes after loaded() or retry() has
 * finished. The report does not change when other view models write; it changes only when it is
 * loaded again.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.domain.orders.OrderType
import com.sollato.hdis.feature.orderentry.OrderEntryViewModel
import com.sollato.hdis.feature.orders.OrdersViewModel
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StockReportViewModelTest {
    @get:Rule val backend = StubBackend()

    private fun loaded(): StockReportViewModel {
        backend.login()
        val vm = backend.viewModel<StockReportViewModel>()
        awaitUntil { !vm.state.value.isLoading }
        return vm
    }

    /** REP-1: the in/out summary per consumable follows the stored documents and the range. */
    @Test
    fun inOutSummary() {
        val vm = loaded()
        assertNull(vm.state.value.error)
        val c001 = vm.state.value.consumableRows.first { it.code == "C001" }
        // Over the default range, C001 has 20 in and 2 out. Both outs go to patients and none to
        // wards.
        assertEquals(listOf(20, 2, 2, 0), listOf(c001.inQty, c001.outQty, c001.patOut, c001.wardOut))
        // End quantity is begin plus in minus out, here begin + 20 - 2.
        assertEquals(c001.endQty, c001.beginQty + 20 - 2)
        // "仅有出入" leaves out the untouched C005
        assertEquals(listOf("C001", "C002", "C003", "C004"), vm.state.value.filteredRows.map { it.code })
        val today = LocalDate.now()
        // Narrowing the range to the last three days keeps C001's 2 out but none of its 20 in.
        vm.onRangeChange(DateRange(today.minusDays(3).toString(), today.toString()))
        awaitUntil { !vm.state.value.isLoading }
        val recent = vm.state.value.consumableRows.first { it.code == "C001" }
        assertEquals(listOf(0, 2), listOf(recent.inQty, recent.outQty))
    }

    /** REP-2: per-patient consumption from OUT documents that name a patient, summary and detail. */
    @Test
    fun patientConsumption() {
        val vm = loaded()
        val zhang = vm.state.value.patientSummary.first { it.patientNo == "P0001" }
        // P0001 has 4 units over 3 lines in a single session.
        assertEquals(listOf(4, 3, 1), listOf(zhang.qty, zhang.lines, zhang.sessions))
        // The amount adds the three line amounts, 96.0 + 36.0 + 13.6 = 145.6, within a cent.
        assertEquals(96.0 + 36.0 + 13.6, zhang.amount, 0.01)
        vm.onPatientQuery("李秀英")
        assertEquals(listOf("P0002"), vm.state.value.filteredSummary.map { it.patientNo })
        vm.onPatientView(PatientView.Detail)
        // The detail view lists that patient's 2 lines.
        assertEquals(2, vm.state.value.filteredDetail.size)
    }

    /** REP-2: an order's consumables count as its patient's consumption until the order is voided. */
    @Test
    fun orderMovesPatientConsumption() {
        backend.login()
        val entry = backend.viewModel<OrderEntryViewModel>()
        awaitUntil { !entry.state.value.isLoading }
        // A temporary order for P0006 carrying one C003, which the report then counts as that
        // patient's consumption.
        entry.onSelectPatient(entry.state.value.patients.first { it.no == "P0006" })
        entry.onOrderTypeChange(OrderType.Temporary)
        entry.onAddConsumable(entry.state.value.consumables.first { it.code == "C003" })
        awaitUntil { entry.state.value.canSubmit }
        entry.onSubmit()
        // The draft empties once the submit has gone through.
        awaitUntil { entry.state.value.isDraftEmpty }

        val vm = loaded()
        assertEquals(1, vm.state.value.patientSummary.single { it.patientNo == "P0006" }.qty)
        assertEquals(listOf("B003"), vm.state.value.patientDetail.filter { it.patientNo == "P0006" }.map { it.batchNo })
        // C003 reads 13 out and 3 to patients, one more of each than after the void below (12 and
        // 2).
        assertEquals(listOf(13, 3), vm.state.value.consumableRows.first { it.code == "C003" }.let { listOf(it.outQty, it.patOut) })

        val orders = backend.viewModel<OrdersViewModel>()
        awaitUntil { !orders.state.value.isLoading }
        // The order is found by patient and content text, and single() fails unless exactly one
        // matches.
        orders.onRequestCancel(orders.state.value.orders.single { it.patientNo == "P0006" && it.content == "内瘘穿刺针×1" })
        orders.confirmCancel()
        // busyId returns to null once the cancel has finished.
        awaitUntil { orders.state.value.busyId == null }
        // retry() reloads the report, so the voided order's consumption drops out of it.
        vm.retry()
        awaitUntil { !vm.state.value.isLoading }
        assertTrue(vm.state.value.patientSummary.none { it.patientNo == "P0006" })
        assertEquals(listOf(12, 2), vm.state.value.consumableRows.first { it.code == "C003" }.let { listOf(it.outQty, it.patOut) })
    }
}
