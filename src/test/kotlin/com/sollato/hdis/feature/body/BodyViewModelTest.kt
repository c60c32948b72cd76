/*
 * Drives the body-composition screen's view model against the test backend, signing in before each
 * test. It covers browsing and searching seeded records, adding a measurement for a picked
 * patient, setting a dry weight from a record, recovering from a failed load, and the ECW/TBW
 * warning threshold. Records created directly through the API before the view model loads appear
 * in its lists and summary.
 */
package com.sollato.hdis.feature.body

import android.os.Looper
import com.sollato.hdis.data.body.di.BodyDataModule
import com.sollato.hdis.data.body.remote.dto.BodyCompositionRequest
import com.sollato.hdis.data.patient.remote.PatientApi
import com.sollato.hdis.domain.body.CheckNode
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BodyViewModelTest {
    @get:Rule val backend = StubBackend()

    /**
     * Lazy, so it is built from the backend's Retrofit only when a test uses it.
     */
    private val bodyApi by lazy { BodyDataModule.provideBodyApi(backend.retrofit) }

    @Before fun logIn() { backend.login() }

    /**
     * Returns once the first load has finished, whether or not it succeeded.
     */
    private fun loaded(): BodyViewModel = backend.viewModel<BodyViewModel>().also { awaitUntil { !it.state.value.isLoading } }

    /**
     * Gives a past time, so a record created with it is not refused as later than now.
     */
    private fun hoursAgo(h: Long) = LocalDateTime.now().minusHours(h).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))

    /** BODY-1: the seeded records with their summary, a keyword search, then the node filter. */
    @Test
    fun browseAndSearch() {
        val vm = loaded()
        assertEquals(6, vm.state.value.records.size)
        // Six records: two with a set dry weight, one over the water-load limit, and a mean excess
        // water of 1.4 L.
        assertEquals(BodySummary(total = 6, withDryWeightSet = 2, fluidOverloadAlerts = 1, avgExcessWaterL = 1.4), vm.state.value.summary)
        vm.onQueryChange("P0001")
        // Advances the main looper by 300 ms so the search started by the query change can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Two of the seeded records belong to P0001.
        awaitUntil { !vm.state.value.isLoading && vm.state.value.records.size == 2 }
        vm.onNodeSelected(CheckNode.Quarterly)
        // The node filter applies at once, with no wait, narrowing the two records to the
        // quarterly one.
        assertEquals(listOf(CheckNode.Quarterly), vm.state.value.records.map { it.node })
    }

    /** BODY-2: pick a patient, enter the measurements and save; a future time is refused first. */
    @Test
    fun addMeasurement() {
        val vm = loaded()
        vm.openNewRecord()
        vm.onOpenPatientPicker()
        // Eight patients load into the picker before the query narrows them to one.
        awaitUntil { vm.state.value.patientOptions.size == 8 }
        vm.onPatientQueryChange("李秀")
        vm.onPickPatient(vm.state.value.patientOptions.single().id)
        val form = vm.state.value.newRecordForm!!
        assertEquals("李秀英", form.patientName)
        val filled = form.copy(heightCm = "158", weightKg = "53.0", totalBodyWaterL = "30.0", extracellularWaterL = "12.0", excessWaterL = "-0.5")
        // 12.0 L out of 30.0 L gives the 40.0 % ratio.
        assertEquals("40.0%", filled.ecwRatioPreview)
        // The expected 53.5 kg is the 53.0 kg weight plus 0.5, the size of the -0.5 L excess water
        // entered.
        assertEquals("53.5 kg", filled.recommendedDryWeightPreview)
        // A date of tomorrow is refused immediately, so the error is checked without waiting.
        vm.onNewRecordFormChange(filled.copy(checkDate = LocalDateTime.now().plusDays(1).toLocalDate().toString()))
        vm.submitNewRecord()
        assertEquals("检测时间不能晚于当前时间", vm.state.value.submitError)
        vm.onNewRecordFormChange(filled)
        vm.submitNewRecord()
        awaitUntil { vm.state.value.newRecordForm == null && !vm.state.value.isLoading }
        // The first event names the patient the record was created for.
        assertEquals(BodyEvent.Created("李秀英"), runBlocking { vm.events.first() })
        assertEquals(7, vm.state.value.records.size)
    }

    /** BODY-3: set a dry weight from a record; it shows on the record and on the patient's file. */
    @Test
    fun setDryWeight() {
        val vm = loaded()
        // The dry-weight permission arrives asynchronously, after the records.
        awaitUntil { vm.state.value.canSetDryWeight }
        vm.onOpenSetDryWeight(vm.state.value.records.first { it.patientNo == "P0002" })
        // The form's record summary ends with that record's recommended dry weight.
        assertTrue(vm.state.value.dryWeightForm!!.recordInfo.endsWith("推荐干重 51.2 kg"))
        vm.onDryWeightFormChange(vm.state.value.dryWeightForm!!.copy(setDryWeightKg = "51.5"))
        vm.submitSetDryWeight()
        awaitUntil { vm.state.value.dryWeightForm == null && !vm.state.value.isLoading }
        assertEquals(BodyEvent.DryWeightSet("李秀英"), runBlocking { vm.events.first() })
        assertEquals(51.5, vm.state.value.records.first { it.patientNo == "P0002" }.setDryWeightKg)
        // The patient's file, read directly from the server, also carries the new dry weight.
        val patients = runBlocking { backend.api<PatientApi>().list(1, 100) }.data!!.records
        assertEquals(51.5, patients.first { it.patientNo == "P0002" }.dryWeight!!, 0.0)
    }

    /** BODY-4: a load that fails (server unreachable) shows the error; retry loads the records. */
    @Test
    fun retryAfterFailedLoad() {
        // Points the client at an address the first load cannot reach, so it fails with a network
        // error.
        backend.serverUrlStore.save("http://127.0.0.1:1/")
        val vm = loaded()
        assertEquals("网络连接失败，请检查网络后重试", vm.state.value.error)
        // Restoring the backend's address before retrying lets the reload succeed.
        backend.serverUrlStore.save(backend.server.baseUrl)
        vm.retry()
        awaitUntil { !vm.state.value.isLoading }
        assertNull(vm.state.value.error)
        assertEquals(6, vm.state.value.records.size)
    }

    /** Water-load warning: ECW/TBW above 43 % is flagged and counted, 43 % itself is not. */
    @Test
    fun waterLoadThreshold() {
        // Both records use 30.0 L total water; 12.9 L gives exactly 43.0 %, and 13.0 L gives about
        // 43.3 %.
        for ((no, ecw) in listOf("P0006" to 12.9, "P0007" to 13.0)) {
            val request = BodyCompositionRequest(no, "PRE", hoursAgo(1), 165, 60.0, 30.0, ecw, 1.0)
            // Created through the API before the view model loads, so its first load includes
            // them.
            assertEquals(200, runBlocking { bodyApi.create(request) }.code)
        }
        val vm = loaded()
        val byNo = vm.state.value.records.associateBy { it.patientNo }
        assertEquals(43.0, byNo.getValue("P0006").ecwRatioPercent, 0.0)
        assertFalse(byNo.getValue("P0006").isFluidOverloaded)
        assertTrue(byNo.getValue("P0007").isFluidOverloaded)
        // One seeded alert plus P0007; P0006, at exactly 43 %, adds none.
        assertEquals(2, vm.state.value.summary.fluidOverloadAlerts)
    }
}
