package com.sollato.hdis.feature.queue

import com.sollato.hdis.domain.queue.QueueStatus
import com.sollato.hdis.feature.treatment.TreatmentViewModel
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueueViewModelTest {
    @get:Rule val backend = StubBackend()

    private fun viewModel(): QueueViewModel =
        backend.viewModel<QueueViewModel>().also { vm -> awaitUntil { !vm.state.value.isLoading } }

    private fun QueueViewModel.idsOf(group: (QueueUiState) -> List<com.sollato.hdis.domain.queue.QueuePatient>) =
        group(state.value).map { it.id }

    /** today's scheduled patients, grouped by state; the admin may operate. */
    @Test
    fun showsTodaysQueue() {
        backend.login()
        val vm = viewModel()
        val s = vm.state.value
        assertNull(s.error)
        assertEquals(listOf("P0006"), vm.idsOf { it.onDialysis })
        val waiting = s.waiting.first { it.id == "P0007" }
        assertFalse(waiting.selfChecked)
        assertEquals("A区", waiting.bedZone)
        assertTrue(s.onDialysis.single().alert)
        awaitUntil { vm.state.value.canOperate }
    }

    /** check-in moves a waiting patient onto the machine, and the treatment sheet reads the same status. */
    @Test
    fun checkIn() {
        backend.login()
        val vm = viewModel()
        vm.checkIn("P0007")
        awaitUntil { "P0007" in vm.idsOf { it.onDialysis } }
        assertFalse("P0007" in vm.idsOf { it.waiting })
        assertNull(vm.state.value.busyId)
        val sheet = backend.viewModel<TreatmentViewModel>().apply { showPatient("P0007") }
        awaitUntil { sheet.state.value.sheet?.patientId == "P0007" && !sheet.state.value.isLoading }
        assertEquals(QueueStatus.OnDialysis, sheet.state.value.sheet!!.sessionStatus)
    }

    /** check-out moves a patient from dialysis to done. */
    @Test
    fun checkOut() {
        backend.login()
        val vm = viewModel()
        vm.checkOut("P0006")
        awaitUntil { "P0006" in vm.idsOf { it.done } }
        assertTrue(vm.state.value.onDialysis.isEmpty())
    }

    /** a card hands the host its id, the patient number the treatment sheet opens with. */
    @Test
    fun patientClickGivesThePatientNo() {
        backend.login()
        val vm = viewModel()
        var opened: String? = null
        val actions = QueueActions(null, true, { opened = it.id }, {}, {})
        actions.onPatientClick(vm.state.value.onDialysis.single())
        assertEquals("P0006", opened)
    }

    /** A user without queue:operate may not operate, and the server refuses; wrong-state actions fail. */
    @Test
    fun refusedActions() {
        backend.login("doctor01")
        val doctor = viewModel()
        assertFalse(doctor.state.value.canOperate)
        doctor.checkIn("P0007")
        awaitUntil { doctor.state.value.actionError != null }
        assertEquals("无上机/下机操作权限", doctor.state.value.actionError)

        backend.login()
        val admin = viewModel()
        admin.checkIn("P0006")
        awaitUntil { admin.state.value.actionError != null }
        assertEquals("该患者不在待上机状态", admin.state.value.actionError)
        assertNull(admin.state.value.busyId)
    }
}
