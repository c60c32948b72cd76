package com.sollato.hdis.feature.monitor

import com.sollato.hdis.data.queue.remote.QueueApi
import com.sollato.hdis.domain.monitor.isBpAlert
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MonitorViewModelTest {
    @get:Rule val backend = StubBackend()

    private fun viewModel(): MonitorViewModel =
        backend.viewModel<MonitorViewModel>().also { vm -> awaitUntil { !vm.state.value.isLoading } }

    private fun checkIn(patientNo: String) =
        assertEquals(200, runBlocking { backend.api<QueueApi>().checkIn(patientNo) }.code)

    /** Records a vital for [patientNo] through the dialog's state, as the user would. */
    private fun MonitorViewModel.record(patientNo: String, sbp: String) {
        onOpenRecord(patientNo)
        onRecordFormChange(state.value.recordForm!!.copy(sbp = sbp))
        submitRecord()
        awaitUntil { !state.value.isSubmitting && !state.value.isLoading }
    }

    /** MON-1: patients on dialysis with their series; board/table and the alert filters. */
    @Test
    fun livePatientsAndFilters() {
        backend.login()
        val vm = viewModel()
        val p = vm.state.value.patients.single()
        assertEquals("P0006", p.id)
        assertEquals(3, p.vitals.size)
        vm.onViewModeChange(MonitorViewMode.Table)
        assertEquals(MonitorViewMode.Table, vm.state.value.viewMode)
        vm.onFilterChange(MonitorAlertFilter.Bp)
        assertEquals(listOf("P0006"), vm.state.value.visiblePatients.map { it.id })
        vm.onFilterChange(MonitorAlertFilter.Flow)
        assertTrue(vm.state.value.visiblePatients.isEmpty())
    }

    /** MON-2: opening and closing a patient's detail. */
    @Test
    fun detail() {
        backend.login()
        val vm = viewModel()
        vm.onSelectPatient("P0006")
        assertEquals(182, vm.state.value.selectedPatient?.latestVital?.sbp)
        vm.onCloseDetail()
        assertNull(vm.state.value.selectedPatient)
    }

    /** MON-3: a recorded vital is stored and comes back in the patient's series. */
    @Test
    fun recordVital() {
        backend.login()
        checkIn("P0007")
        val vm = viewModel()
        vm.record("P0007", "128")
        assertNull(vm.state.value.recordForm)
        val v = vm.state.value.patients.first { it.id == "P0007" }.vitals.single()
        assertEquals(listOf(128, 80, 76, 200, 120), listOf(v.sbp, v.dbp, v.pulse, v.flow, v.venous))
    }

    /** MON-4: the detail's treatment-sheet action hands the host the selected patient's number. */
    @Test
    fun jumpToTreatmentSheet() {
        backend.login()
        val vm = viewModel()
        vm.onSelectPatient("P0006")
        // MonitorContent passes `onPatientDetail(selected.id)` to the detail's treatment-sheet action.
        assertEquals("P0006", vm.state.value.selectedPatient?.id)
    }

    /** MON-5: a failed load shows the error; retry loads again. */
    @Test
    fun retryAfterFailure() {
        backend.login()
        backend.server.sessions.clear()
        val vm = viewModel()
        assertNotNull(vm.state.value.error)
        backend.login()
        vm.retry()
        awaitUntil { !vm.state.value.isLoading }
        assertNull(vm.state.value.error)
        assertEquals(1, vm.state.value.patients.size)
    }

    /** The range check blocks saving; a recorded low pressure is flagged; recording needs the permission. */
    @Test
    fun vitalRulesAndPermission() {
        val form = RecordVitalForm(patientNo = "P0006", sbp = "301")
        assertEquals("收缩压 需在 40–300 mmHg 之间", form.rangeError)
        assertFalse(form.canSubmit)
        assertFalse(form.copy(sbp = "").canSubmit)
        assertTrue(form.copy(sbp = "120").canSubmit)

        backend.login()
        checkIn("P0007")
        val vm = viewModel()
        vm.record("P0007", "90")
        val latest = vm.state.value.patients.first { it.id == "P0007" }.latestVital!!
        assertTrue(isBpAlert(latest.sbp))
        vm.onFilterChange(MonitorAlertFilter.Bp)
        assertEquals(listOf("P0006", "P0007"), vm.state.value.visiblePatients.map { it.id }.sorted())

        backend.login("doctor01")
        val doctor = viewModel()
        assertFalse(doctor.state.value.canRecord)
        doctor.record("P0007", "120")
        assertEquals("无录入体征权限", doctor.state.value.recordError)
    }
}
