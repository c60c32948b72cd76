package com.sollato.hdis.feature.schedule.bedzone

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
class BedZoneManageViewModelTest {
    @get:Rule val backend = StubBackend()

    private fun viewModel(): BedZoneManageViewModel {
        backend.login()
        return backend.viewModel<BedZoneManageViewModel>().also { vm -> awaitUntil { !vm.state.value.isLoading } }
    }

    /** The event a finished submit or delete sent (it waits on the main looper, then takes it). */
    private fun BedZoneManageViewModel.event(): BedZoneEvent {
        awaitUntil { state.value.form == null }
        return runBlocking { withTimeout(5_000) { events.first() } }
    }

    private fun BedZoneManageViewModel.capacityOf(code: String) = state.value.zones.firstOrNull { it.code == code }?.capacity

    /** BZ-1, BZ-2 and BZ-4: list, add a zone, delete it. */
    @Test
    fun listAddDelete() {
        val vm = viewModel()
        assertEquals(listOf("A" to 6, "B" to 4), vm.state.value.zones.map { it.code to it.capacity })
        vm.onOpenCreate()
        vm.onFormChange(ZoneForm(code = " 2F A ", capacity = "8", sortNo = "9"))
        vm.submitForm()
        assertEquals(BedZoneEvent.Created("2F A"), vm.event())
        awaitUntil { vm.capacityOf("2F A") == 8 }
        assertNull(vm.state.value.form)

        vm.onOpenEdit(vm.state.value.zones.first { it.code == "2F A" })
        vm.onRequestDelete()
        vm.onConfirmDelete()
        assertEquals(BedZoneEvent.Deleted("2F A"), vm.event())
        awaitUntil { vm.capacityOf("2F A") == null }
    }

    /** BZ-3: growing saves at once; shrinking asks first, and shrinking below a used bed is refused. */
    @Test
    fun editWithShrinkConfirm() {
        val vm = viewModel()
        vm.onOpenEdit(vm.state.value.zones.first { it.code == "A" })
        vm.onFormChange(vm.state.value.form!!.copy(capacity = "7"))
        vm.submitForm()
        assertEquals(BedZoneEvent.Updated("A"), vm.event())
        awaitUntil { vm.capacityOf("A") == 7 }

        vm.onOpenEdit(vm.state.value.zones.first { it.code == "A" })
        vm.onFormChange(vm.state.value.form!!.copy(capacity = "5"))
        vm.submitForm()
        assertEquals(PendingShrink(oldCapacity = 7, newCapacity = 5), vm.state.value.pendingShrink)
        vm.onCancelShrink()
        assertNull(vm.state.value.pendingShrink)
        assertEquals(7, vm.capacityOf("A"))
        vm.submitForm()
        vm.onConfirmShrink()
        assertEquals(BedZoneEvent.Updated("A"), vm.event())
        awaitUntil { vm.capacityOf("A") == 5 }

        // Bed 4 of A is in use (P0007), so shrinking to 3 is refused and the form shows why.
        vm.onOpenEdit(vm.state.value.zones.first { it.code == "A" })
        vm.onFormChange(vm.state.value.form!!.copy(capacity = "3"))
        vm.submitForm()
        vm.onConfirmShrink()
        awaitUntil { vm.state.value.formError != null }
        assertTrue(vm.state.value.formError!!.contains("4"))
        assertEquals(5, vm.capacityOf("A"))
        // A zone with scheduled patients cannot be deleted.
        vm.onRequestDelete()
        vm.onConfirmDelete()
        awaitUntil { vm.state.value.formError?.contains("无法删除") == true }
        assertFalse(vm.state.value.showDeleteConfirm)
    }

    /** A blank code (new zone) or a blank or out-of-range capacity blocks submit; submitting then does nothing. */
    @Test
    fun blankCodeOrCapacity() {
        assertFalse(ZoneForm(code = " ", capacity = "4").canSubmit(isEdit = false))
        assertFalse(ZoneForm(code = "C", capacity = "").canSubmit(isEdit = false))
        assertFalse(ZoneForm(code = "C", capacity = "201").canSubmit(isEdit = false))
        assertTrue(ZoneForm(code = "", capacity = "0").canSubmit(isEdit = true))
        assertNull(ZoneForm(capacity = "").capacityError())
        assertEquals("床位数不能超过 200", ZoneForm(capacity = "201").capacityError())
        assertEquals("床位数需为 0 或正整数", ZoneForm(capacity = "-1").capacityError())

        val vm = viewModel()
        vm.onOpenCreate()
        vm.onFormChange(ZoneForm(code = "C", capacity = ""))
        vm.submitForm()
        assertFalse(vm.state.value.isSubmitting)
        assertEquals(2, vm.state.value.zones.size)
    }
}
