/*
 * Exercises the handover view model against the StubBackend rule under Robolectric. Each test logs
 * in, builds the view model through the backend, then polls state with awaitUntil before reading
 * it. The tests drive the view model only through its on-methods and submitNote, in the order the
 * screen would: open the note form, pick a patient, edit, submit. The last test also checks the
 * form's own canSubmit rule with no backend at all, then shows a server-side refusal.
 */
package com.sollato.hdis.feature.handover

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
class HandoverViewModelTest {
    @get:Rule val backend = StubBackend()

    /**
     * Waits for the first load to end, so each test reads settled state rather than the initial
     * loading snapshot.
     */
    private fun viewModel(): HandoverViewModel =
        backend.viewModel<HandoverViewModel>().also { vm -> awaitUntil { !vm.state.value.isLoading } }

    /** HO-1: today's overview counts the queue, and the stored records are listed. */
    @Test
    fun readsTheLog() {
        backend.login()
        val vm = viewModel()
        val s = vm.state.value
        assertNull(s.error)
        // The backend's stored queue gives one dialysis session today, all in HD mode, and one
        // stored record for P0006.
        assertEquals(1, s.stats!!.dialysisSessions)
        assertEquals(mapOf("HD" to 1), s.stats!!.modeCounts)
        assertEquals("P0006", s.records.single().id)
        // Polled rather than asserted once, since canSubmit can settle after isLoading clears.
        awaitUntil { vm.state.value.canSubmit }
    }

    /** HO-2: a note picked for a patient is stored and listed after submitting. */
    @Test
    fun submitsANote() {
        backend.login()
        val vm = viewModel()
        // Patient options can arrive after the main load, so the picker is used only once they are
        // non-empty.
        awaitUntil { vm.state.value.patientOptions.isNotEmpty() }
        vm.onOpenNote()
        vm.onOpenPatientPicker()
        vm.onPatientQueryChange("赵永福")
        // single() fails the test unless the query matches exactly one patient.
        vm.onPickPatient(vm.state.value.patientOptions.single().id)
        // The note is padded with spaces, and the assertion below expects the stored note trimmed.
        vm.onNoteFormChange(vm.state.value.noteForm!!.copy(monitorNote = " 透析平稳 "))
        vm.submitNote()
        // Submitting closes the form, with noteForm back to null, and reloads the list, so both
        // must settle before records are read.
        awaitUntil { vm.state.value.noteForm == null && !vm.state.value.isLoading }
        val record = vm.state.value.records.first { it.id == "P0007" }
        assertEquals("赵永福", record.name)
        assertEquals("透析平稳", record.monitorNote)
    }

    /** The form needs a patient and one text; the server refuses a user without handover:submit. */
    @Test
    fun submitGuardAndPermission() {
        // A patient number alone, a text alone, or a text of only spaces each leave canSubmit
        // false. A patient plus one non-blank text is enough.
        assertFalse(HandoverNoteForm(patientNo = "P0007").canSubmit)
        assertFalse(HandoverNoteForm(preEval = "平稳").canSubmit)
        assertFalse(HandoverNoteForm(patientNo = "P0007", postEval = "  ").canSubmit)
        assertTrue(HandoverNoteForm(patientNo = "P0007", postEval = "平稳").canSubmit)

        // doctor01 passes the form's own guard but lacks handover:submit, so the refusal comes
        // from the server's message.
        backend.login("doctor01")
        val vm = viewModel()
        // Passing a patient number preselects the patient, so no picker is needed.
        vm.onOpenNote("P0007")
        vm.onNoteFormChange(vm.state.value.noteForm!!.copy(preEval = "平稳"))
        vm.submitNote()
        awaitUntil { !vm.state.value.isSubmitting }
        assertEquals("无提交交班记录权限", vm.state.value.submitError)
        // After the refusal canSubmit is false, even though the form itself passes its guard.
        assertFalse(vm.state.value.canSubmit)
    }
}
