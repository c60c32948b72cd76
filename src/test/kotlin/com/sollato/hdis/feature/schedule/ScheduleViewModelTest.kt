package com.sollato.hdis.feature.schedule

import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.ScheduleType
import com.sollato.hdis.domain.schedule.model.ScheduledPatient
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import java.time.LocalDate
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
class ScheduleViewModelTest {
    @get:Rule val backend = StubBackend()

    private val today = LocalDate.now().toString()

    private fun viewModel(): ScheduleViewModel {
        backend.login()
        return backend.viewModel<ScheduleViewModel>().also { vm ->
            awaitUntil { vm.state.value.run { !isLoading && scheduleList.isNotEmpty() && canManage && patientOptions.isNotEmpty() } }
        }
    }

    private fun ScheduleViewModel.todayOf(patientNo: String, shift: DialysisShift? = null): ScheduledPatient? =
        state.value.board?.patients?.firstOrNull { it.patientNo == patientNo && (shift == null || it.shift == shift) }

    /** SCH-1: today's board by shift and zone; every zone is a filter option. */
    @Test
    fun todayBoard() {
        val vm = viewModel()
        assertEquals(listOf("A", "B"), vm.state.value.zoneFilterOptions)
        vm.onSelectShift(DialysisShift.Morning)
        vm.onSelectZone("B")
        val zones = vm.state.value.visibleZones
        assertEquals(listOf("B"), zones.map { it.zone.code })
        // P0006 dialyses every morning in B, bed 2.
        val p = zones.single().occupants.first { it.patientNo == "P0006" }
        assertEquals(2, p.bedNo)
        assertEquals("杨丽华", p.name)
        assertEquals(8, p.machineNo)
        vm.onSelectZone(null)
        assertEquals(2, vm.state.value.visibleZones.size)
    }

    /** SCH-2: this week from the board, next week and back. */
    @Test
    fun weekView() {
        val vm = viewModel()
        vm.onSelectView(ScheduleView.Week)
        val week = vm.state.value.displayWeek!!
        assertEquals(7, week.days.size)
        assertEquals(today, week.days.single { it.isToday }.date)
        assertEquals(List(7) { true }, week.patientRows.first { it.patient.patientNo == "P0006" }.attendance)
        vm.onNextWeek()
        awaitUntil { vm.state.value.weekOffset == 1 }
        val next = vm.state.value.displayWeek!!
        assertEquals(LocalDate.parse(week.days[0].date).plusWeeks(1).toString(), next.days[0].date)
        assertTrue(next.days.none { it.isToday })
        vm.onResetWeek()
        awaitUntil { vm.state.value.isThisWeek && !vm.state.value.isWeekLoading }
        assertEquals(week.weekLabel, vm.state.value.displayWeek!!.weekLabel)
    }

    /** SCH-3: a row click, or a bed of a patient without a schedule row, opens the patient's sheet. */
    @Test
    fun openPatientSheet() {
        val vm = viewModel()
        vm.onPatientClick("P0006")
        vm.onPatientAction("P9999")
        runBlocking {
            withTimeout(5_000) {
                assertEquals(ScheduleEvent.OpenPatient("P0006"), vm.events.first())
                assertEquals(ScheduleEvent.OpenPatient("P9999"), vm.events.first())
            }
        }
        assertNull(vm.state.value.actionTarget)
    }

    /** SCH-4 and SCH-9: a one-day schedule made through the patient search shows today; cancelling removes it. */
    @Test
    fun createOneOffThenCancel() {
        val vm = viewModel()
        vm.onOpenCreate()
        vm.onOpenPatientPicker()
        vm.onPatientQueryChange("李")
        val picked = vm.state.value.patientOptions.single()
        vm.onSelectPatient(picked)
        assertFalse(vm.state.value.showPatientPicker)
        val form = vm.state.value.createForm!!
        assertEquals("P0002", form.patientNo)
        assertEquals("F", form.gender)
        vm.onCreateFormChange(
            form.copy(scheduleType = ScheduleType.OneOff, shift = DialysisShift.Evening, zoneCode = "A", bedNo = "6", machineNo = "5"),
        )
        vm.submitCreate()
        awaitUntil { vm.state.value.createForm == null && vm.todayOf("P0002", DialysisShift.Evening) != null }
        val made = vm.todayOf("P0002", DialysisShift.Evening)!!
        assertEquals(ScheduleType.OneOff, made.scheduleType)
        assertEquals(6, made.bedNo)
        assertEquals(5, made.machineNo)

        awaitUntil { vm.state.value.exceptionItems.isNotEmpty() }
        vm.onPatientAction("P0002")
        // The regular row wins over the temporary one.
        assertFalse(vm.state.value.actionTarget!!.isException)
        vm.onDismissAction()
        vm.onOpenExceptions()
        val item = vm.state.value.exceptionItems.single()
        assertEquals(today, item.scheduleDate)
        vm.onCancelException(item.id)
        awaitUntil { vm.state.value.busyExceptionId == null && vm.state.value.exceptionItems.isEmpty() }
        awaitUntil { vm.todayOf("P0002", DialysisShift.Evening) == null }
    }

    /** SCH-5: adjust moves the patient's recurring schedule. */
    @Test
    fun adjust() {
        val vm = viewModel()
        vm.onPatientAction("P0007")
        vm.onOpenAdjust()
        val form = vm.state.value.adjustForm!!
        assertEquals("赵永福", form.patientName)
        assertEquals("1111111", form.weekPattern)
        vm.onAdjustFormChange(form.copy(shift = DialysisShift.Evening, zoneCode = "B", bedNo = "4"))
        vm.submitAdjust()
        awaitUntil { vm.state.value.adjustForm == null && vm.todayOf("P0007")?.zoneCode == "B" }
        assertEquals(DialysisShift.Evening, vm.todayOf("P0007")!!.shift)
        assertEquals(4, vm.todayOf("P0007")!!.bedNo)
    }

    /** SCH-6 and SCH-9: one day's leave frees today's bed; cancelling the leave brings it back. */
    @Test
    fun leaveThenCancel() {
        val vm = viewModel()
        vm.onPatientAction("P0006")
        vm.onOpenAdjust()
        vm.onAdjustFormChange(vm.state.value.adjustForm!!.copy(leaveDate = today))
        vm.onLeave()
        awaitUntil { vm.state.value.adjustForm == null && vm.todayOf("P0006") == null }
        awaitUntil { vm.state.value.exceptionItems.isNotEmpty() }
        val leave = vm.state.value.exceptionItems.single()
        assertEquals(ScheduleType.Recurring, leave.scheduleType)
        assertEquals("B", leave.zoneCode)
        vm.onCancelException(leave.id)
        awaitUntil { vm.todayOf("P0006") != null && vm.state.value.exceptionItems.isEmpty() }
    }

    /** SCH-7 and SCH-8: pause takes the patient off the board and into the paused panel; resume restores. */
    @Test
    fun pauseThenResume() {
        val vm = viewModel()
        vm.onPatientAction("P0008")
        vm.onPause("P0008")
        awaitUntil { vm.state.value.actionTarget == null && vm.todayOf("P0008") == null }
        awaitUntil { vm.state.value.pausedItems.isNotEmpty() }
        vm.onOpenPaused()
        assertTrue(vm.state.value.showPausedPanel)
        assertEquals("P0008", vm.state.value.pausedItems.single().patientNo)
        vm.onResume("P0008")
        awaitUntil { vm.todayOf("P0008") != null && vm.state.value.pausedItems.isEmpty() }
        // Pausing twice is refused by the server and shown in the sheet.
        vm.onPatientAction("P0008")
        vm.onPause("P0008")
        awaitUntil { vm.state.value.pausedItems.isNotEmpty() }
        vm.onPause("P0008")
        awaitUntil { vm.state.value.actionError != null }
        assertEquals("该患者已停排", vm.state.value.actionError)
    }

    /** The slot picker: the chosen zone's capacity, beds taken in that shift but the patient's own, machines. */
    @Test
    fun slotPickerOptions() {
        val vm = viewModel()
        // Afternoon in A: P0007 sits in bed 4 every day, on machine 4.
        vm.onPatientAction("P0007")
        vm.onOpenAdjust()
        val adjust = vm.state.value.adjustSlotOptions
        assertEquals(6, adjust.bedCapacity)
        assertFalse(4 in adjust.occupiedBeds)
        // A machine missing from the machine list stays listed, last.
        vm.onAdjustFormChange(vm.state.value.adjustForm!!.copy(machineNo = "33"))
        assertEquals((1..10).map(Int::toString) + "33", vm.state.value.adjustSlotOptions.machineOptions)
        vm.onDismissAdjust()

        vm.onOpenCreate()
        vm.onCreateFormChange(vm.state.value.createForm!!.copy(zoneCode = "A", shift = DialysisShift.Afternoon))
        val create = vm.state.value.createSlotOptions
        assertTrue(4 in create.occupiedBeds)
        assertEquals((1..10).map(Int::toString), create.machineOptions)
        vm.onCreateFormChange(vm.state.value.createForm!!.copy(zoneCode = "C"))
        assertEquals(0, vm.state.value.createSlotOptions.bedCapacity)
        // No patient chosen yet: the form cannot be submitted.
        assertFalse(vm.state.value.createForm!!.canSubmit)
    }
}
