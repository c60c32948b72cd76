package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        assertEquals(listOf(20, 2, 2, 0), listOf(c001.inQty, c001.outQty, c001.patOut, c001.wardOut))
        assertEquals(c001.endQty, c001.beginQty + 20 - 2)
        // "仅有出入" leaves out the untouched C005
        assertEquals(listOf("C001", "C002", "C003", "C004"), vm.state.value.filteredRows.map { it.code })
        val today = LocalDate.now()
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
        assertEquals(listOf(4, 3, 1), listOf(zhang.qty, zhang.lines, zhang.sessions))
        assertEquals(96.0 + 36.0 + 13.6, zhang.amount, 0.01)
        vm.onPatientQuery("李秀英")
        assertEquals(listOf("P0002"), vm.state.value.filteredSummary.map { it.patientNo })
        vm.onPatientView(PatientView.Detail)
        assertEquals(2, vm.state.value.filteredDetail.size)
    }
}
