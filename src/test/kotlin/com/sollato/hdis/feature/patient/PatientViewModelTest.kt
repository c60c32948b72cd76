/*
 * Tests PatientViewModel paging, search and filters, plus the create, edit and delete flows,
 * against the stub patient register, which starts with eight patients. Through register a test can
 * seed or change server data before the view model loads, or count records afterwards. Every test
 * logs in first, and viewModel waits out the initial load. Debounced searches advance the main
 * looper by hand, and one-shot events are read from the events flow.
 */
package com.sollato.hdis.feature.patient

import android.os.Looper
import com.sollato.hdis.domain.patient.ArchiveStatus
import com.sollato.hdis.domain.patient.Gender
import com.sollato.hdis.stub.Patients
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PatientViewModelTest {
    @get:Rule val backend = StubBackend()

    /**
     * The getter runs again on every access, so each read sees the server's current data.
     */
    private val register get() = backend.server.area("patients") { Patients() }

    @Before fun logIn() { backend.login() }

    private fun viewModel(): PatientViewModel =
        backend.viewModel<PatientViewModel>().also { vm -> awaitUntil { !vm.state.value.isLoading } }

    private fun PatientViewModel.names() = state.value.patients.map { it.name }

    /** PAT-1: the first page, paging to the end, then a keyword search after the debounce. */
    @Test
    fun browseAndSearchWithPaging() {
        // Fifteen extra patients make 23 in total: a first page of 20 and a second page of 3.
        repeat(15) { i ->
            register.patients += mutableMapOf<String, Any?>(
                "patientNo" to "P%04d".format(100 + i), "name" to "测试$i", "gender" to "M", "age" to 50,
                "mode" to "HD", "status" to "ACTIVE", "phone" to "13900000000", "dryWeight" to 60.0,
            )
        }
        val vm = viewModel()
        assertEquals(20, vm.state.value.patients.size)
        assertTrue(vm.state.value.hasMore)
        vm.loadMore()
        awaitUntil { !vm.state.value.isLoadingMore }
        assertEquals(23, vm.state.value.patients.size)
        // serial continues across pages, so the last record is numbered 23.
        assertEquals(23, vm.state.value.patients.last().serial)
        assertFalse(vm.state.value.hasMore)
        // With hasMore false, another loadMore starts no load.
        vm.loadMore()
        assertFalse(vm.state.value.isLoadingMore)

        vm.onQueryChange("李秀")
        // Moves the main looper forward 300 ms so the query debounce fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        awaitUntil { !vm.state.value.isLoading && vm.state.value.patients.size == 1 }
        assertEquals(listOf("李秀英"), vm.names())
        vm.onQueryChange("无此人")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        awaitUntil { !vm.state.value.isLoading && vm.state.value.isEmpty }
    }

    /** PAT-2: status tabs (with counts), gender and mode filter the loaded patients. */
    @Test
    fun filterByStatusGenderAndMode() {
        // The change is made on the server before loading, so the tab counts include it.
        register.byNo("P0003")["status"] = "PAUSED"
        val vm = viewModel()
        // Of the 8 patients, 7 are active and the changed one is paused.
        assertEquals(PatientTabCounts(all = 8, active = 7, new = 0, paused = 1), vm.state.value.tabCounts)
        vm.onStatusSelected(ArchiveStatus.Paused)
        assertEquals(listOf("王志强"), vm.names())
        // null clears the status filter, and the gender and mode filters combine, so HD narrows
        // the four female patients to two.
        vm.onStatusSelected(null)
        vm.onGenderSelected(Gender.Female)
        assertEquals(listOf("李秀英", "刘桂兰", "杨丽华", "黄美玲"), vm.names())
        vm.onModeSelected("HD")
        assertEquals(listOf("杨丽华", "黄美玲"), vm.names())
    }

    /** PAT-3: register a patient; the ID card fills the birth date and the new record is listed. */
    @Test
    fun registerPatient() {
        val vm = viewModel()
        vm.onOpenCreate()
        // The options load after the create form opens.
        awaitUntil { vm.state.value.options.vascularAccesses.isNotEmpty() }
        val access = vm.state.value.options.vascularAccesses.first()
        val form = NewPatientForm(name = "周新", gender = "F", phone = "13900001234", mode = "HDF", pathway = access)
        // The birth date is taken from the ID card digits, so 19800102 becomes 1980-01-02.
        vm.onFormChange(form.copy(idCard = "110101198001021234"))
        assertEquals("1980-01-02", vm.state.value.form?.birthDate)
        vm.submitForm()
        awaitUntil { vm.state.value.form == null && !vm.state.value.isLoading }
        assertEquals(PatientEvent.Created("周新"), runBlocking { vm.events.first() })
        val created = vm.state.value.patients.single { it.name == "周新" }
        assertEquals(ArchiveStatus.New, created.status)
        assertEquals("自体动静脉内瘘", created.pathway)
        assertTrue(created.age >= 45)
    }

    /** PAT-4: edit a patient whose file has no birth date (allowed when editing). */
    @Test
    fun editPatient() {
        val vm = viewModel()
        val patient = vm.state.value.patients.first { it.id == "P0002" }
        vm.onOpenEdit(patient)
        // The edit form is filled from the patient, and P0002 has no birth date, so that field is
        // empty.
        val form = vm.state.value.form!!
        assertEquals("", form.birthDate)
        vm.onFormChange(form.copy(mode = "HD+HP", dryWeightKg = "50.5"))
        vm.submitForm()
        awaitUntil { vm.state.value.form == null && !vm.state.value.isLoading }
        assertEquals(PatientEvent.Updated("李秀英"), runBlocking { vm.events.first() })
        val edited = vm.state.value.patients.first { it.id == "P0002" }
        assertEquals("HD+HP", edited.mode)
        // The text 50.5 is parsed into the stored dry weight.
        assertEquals(50.5, edited.dryWeightKg, 0.0)
    }

    /** PAT-5: deregister through the confirm dialog; the patient leaves the list. */
    @Test
    fun deregisterPatient() {
        val vm = viewModel()
        vm.onOpenEdit(vm.state.value.patients.first { it.id == "P0008" })
        // Deletion is requested from the open edit form and then confirmed.
        vm.onRequestDelete()
        assertTrue(vm.state.value.showDeleteConfirm)
        vm.onConfirmDelete()
        awaitUntil { vm.state.value.form == null && !vm.state.value.isLoading }
        assertEquals(PatientEvent.Deleted("黄美玲"), runBlocking { vm.events.first() })
        assertFalse("黄美玲" in vm.names())
        // The all count drops from 8 to 7.
        assertEquals(7, vm.state.value.tabCounts.all)
    }

    /** A blank name or a malformed phone keeps the form from submitting; nothing reaches the server. */
    @Test
    fun requiredFieldAndPhoneFormat() {
        val vm = viewModel()
        vm.onOpenCreate()
        val valid = NewPatientForm(name = "周新", phone = "13900001234", birthDate = "1980-01-02")
        assertTrue(valid.canSubmit(isEdit = false))
        // A blank name, a ten-digit phone, and an eleven-digit phone that the format check
        // rejects.
        for (bad in listOf(valid.copy(name = " "), valid.copy(phone = "1390000123"), valid.copy(phone = "12900001234"))) {
            vm.onFormChange(bad)
            vm.submitForm()
            // For each bad form, submitForm starts no submit and leaves the form open.
            assertFalse(vm.state.value.isSubmitting)
            assertNotNull(vm.state.value.form)
        }
        assertFalse(valid.copy(phone = "12900001234").isPhoneValid())
        // The register still holds the eight seeded records, so no create reached the server.
        assertEquals(8, register.registered.size)
    }
}
