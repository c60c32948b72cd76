/*
 * Exercises the treatment view model against the stub server. It covers opening a patient's sheet,
 * reading its sections, and saving monitoring records, the pre- and post-dialysis evaluations, the
 * prescription, the dual check and the summary. It also covers retry after a failed load and the
 * forms' validation rules. Each test logs in, builds the view model and opens a patient with
 * showPatient, waiting until that patient's sheet is shown. Every save is followed by saved(),
 * which waits for the submit and the reload it triggers before the sheet is read. formRules builds
 * form values directly and needs no server.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.queue.QueueStatus
import com.sollato.hdis.domain.treatment.SectionStatus
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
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
class TreatmentViewModelTest {
    @get:Rule val backend = StubBackend()

    /**
     * Logging in first gives the view model's requests a session. Nothing loads until showPatient
     * is called, which is why opensPatientSheet sees isLoading false at once.
     */
    private fun viewModel(): TreatmentViewModel {
        backend.login()
        return backend.viewModel()
    }

    private fun open(vm: TreatmentViewModel, patientNo: String) {
        vm.showPatient(patientNo)
        // Matching patientId as well as isLoading keeps the wait from passing on a previous
        // patient's sheet or on a load still in progress.
        awaitUntil { vm.state.value.sheet?.patientId == patientNo && !vm.state.value.isLoading }
    }

    /** Waits for a save to finish and the sheet to be reloaded. */
    private fun saved(vm: TreatmentViewModel, done: (TreatmentUiState) -> Boolean) =
        awaitUntil { !vm.state.value.isSubmitting && !vm.state.value.isLoading && done(vm.state.value) }

    /** TRT-1: a patient's sheet opens with the banner data; sheet tags and form options load. */
    @Test
    fun opensPatientSheet() {
        val vm = viewModel()
        assertFalse(vm.state.value.isLoading)
        open(vm, "P0006")
        val s = vm.state.value
        assertEquals("杨丽华", s.sheet!!.patientName)
        assertEquals("M08", s.sheet!!.machineNo)
        assertEquals("P0006", s.activePatientNo)
        assertEquals(QueueStatus.OnDialysis, s.sheet!!.sessionStatus)
        // Form options and the list of patients with sheets arrive separately from the sheet
        // itself, so they are awaited on their own. canRecord is true for the default admin login.
        awaitUntil { vm.state.value.formOptions.dialyzers.isNotEmpty() && "P0006" in vm.state.value.sheetPatientNos }
        assertTrue(vm.state.value.canRecord)
    }

    /** TRT-2: each tab reads its section. */
    @Test
    fun readsSections() {
        val vm = viewModel()
        open(vm, "P0006")
        // Selecting a tab only changes activeTab. The loaded sheet already holds every section, so
        // the assertions read it without waiting.
        vm.onTabSelected(TreatmentTab.Monitoring)
        val s = vm.state.value
        assertEquals(TreatmentTab.Monitoring, s.activeTab)
        assertEquals(2, s.sheet!!.monitoringRecords.size)
        assertEquals(SectionStatus.Confirmed, s.sheet!!.prescription.status)
        assertEquals(62.0, s.sheet!!.preEval.actualPreWeightKg, 0.001)
        assertEquals(SectionStatus.NotStarted, s.sheet!!.postEval.status)
        assertEquals(3, s.sheet!!.dualCheck.supplies.size)
    }

    /** TRT-3: a monitoring record is added; blood flow starts from the last record. */
    @Test
    fun addsMonitoringRecord() {
        val vm = viewModel()
        open(vm, "P0006")
        vm.onOpenAddMonitoring()
        val form = vm.state.value.monitoringForm!!
        // The new form's blood flow, "230", is taken from the last of P0006's two records. Before
        // a time and a systolic pressure are entered, the form cannot be submitted.
        assertEquals("230", form.flow)
        assertFalse(form.canSubmit)
        vm.onAddMonitoringFormChange(form.copy(time = "10:30", sbp = "132"))
        vm.submitAddMonitoring()
        // Saving closes the form and reloads the sheet, so a third record appears, with the
        // systolic pressure parsed from "132".
        saved(vm) { it.monitoringForm == null && it.sheet!!.monitoringRecords.size == 3 }
        assertEquals(132, vm.state.value.sheet!!.monitoringRecords.last().bpSystolic)
    }

    /** TRT-4: the pre-dialysis evaluation is saved and its derived weights come back. */
    @Test
    fun savesPreEvaluation() {
        val vm = viewModel()
        open(vm, "P0007")
        vm.onEditPreEval()
        val form = vm.state.value.preEvalForm!!.copy(
            temperatureC = "36.6", pulsePerMin = "80", respirationPerMin = "18", bloodPressureMmhg = "140/90",
            lastPostWeightKg = "55.0", preWeightKg = "58.0", clothingWeightKg = "1.0",
        )
        vm.onPreEvalFormChange(form)
        // The derived values are recomputed on each form change, before any save. The weight gain
        // is 58.0 − 1.0 clothing − 55.0 last post-weight = 2.0 kg.
        assertEquals(2.0, vm.state.value.preEvalDerived!!.weightGainKg, 0.001)
        vm.submitPreEval()
        saved(vm) { it.preEvalForm == null && it.sheet!!.preEval.status == SectionStatus.Confirmed }
        // The stored actual pre-weight comes back as the pre-weight less clothing: 58.0 − 1.0 =
        // 57.0 kg.
        assertEquals(57.0, vm.state.value.sheet!!.preEval.actualPreWeightKg, 0.001)
    }

    /** TRT-5: the prescription opens with today's machine and is saved. */
    @Test
    fun savesPrescription() {
        val vm = viewModel()
        open(vm, "P0007")
        vm.onEditPrescription()
        val form = vm.state.value.prescriptionForm!!
        // The form opens with the machine P0007 is assigned to today, M04, already filled.
        assertEquals("M04", form.machineNo)
        vm.onPrescriptionFormChange(form.copy(targetUfLiters = "2.2", dialyzer = "费森尤斯 FX60", sodiumMmol = "138", calciumMmol = "1.25"))
        assertTrue(vm.state.value.prescriptionForm!!.canSubmit)
        vm.submitPrescription()
        saved(vm) { it.prescriptionForm == null && it.sheet!!.prescription.status == SectionStatus.Confirmed }
        assertEquals(2.2, vm.state.value.sheet!!.prescription.targetUfLiters, 0.001)
        // Reopened, the form shows the stored calcium as it is, so saving it again keeps 1.25.
        vm.onEditPrescription()
        assertEquals("1.25", vm.state.value.prescriptionForm!!.calciumMmol)
    }

    /** TRT-6: the post-dialysis form carries over UF, replacement, clothing and access notes, then saves. */
    @Test
    fun savesPostEvaluationWithCarryOver() {
        val vm = viewModel()
        open(vm, "P0006")
        vm.onEditPostEval()
        val form = vm.state.value.postEvalForm!!
        // These values are carried over from P0006's existing sheet into the new form: 1500 mL
        // actual UF, 20 L replacement, 1.0 kg clothing and the fistula note.
        assertEquals("1500", form.actualUfVolMl)
        assertEquals("20", form.actualReplacementLiters)
        assertEquals("1.0", form.clothingWeightKg)
        assertEquals("震颤良好", form.fistulaNotes)
        vm.onPostEvalFormChange(
            form.copy(temperatureC = "36.8", pulsePerMin = "76", respirationPerMin = "18", bloodPressureMmhg = "130/80", postWeightKg = "61.0"),
        )
        // weightLossKg is computed from the form as soon as it changes. A post-weight of 61.0 kg
        // gives 2.0 kg here.
        assertEquals(2.0, vm.state.value.postEvalDerived!!.weightLossKg, 0.001)
        vm.submitPostEval()
        saved(vm) { it.postEvalForm == null && it.sheet!!.postEval.status == SectionStatus.Confirmed }
        // The queue's session holds the status: the patient stays on dialysis until checked out there.
        assertEquals(QueueStatus.OnDialysis, vm.state.value.sheet!!.sessionStatus)
    }

    /** TRT-7: the dual check needs the checker's code; a wrong code is refused and the form stays. */
    @Test
    fun dualCheckWithCheckerCode() {
        val vm = viewModel()
        open(vm, "P0006")
        awaitUntil { vm.state.value.signerOptions.isNotEmpty() }
        // The stub requires a second signer. A form holding only the operator's code is therefore
        // not submittable; it also needs the checker's user id and code.
        assertTrue(vm.state.value.requireDualSign)
        vm.onEditDualCheck()
        val base = vm.state.value.dualCheckForm!!
        // toggle flips the checked flag of the first supply. The sheet later shows that supply as
        // checked.
        val ticked = base.copy(supplies = base.supplies.toggle(base.supplies.first()), operatorCode = "1111")
        vm.onDualCheckFormChange(ticked)
        assertFalse(ticked.canSubmit(true))
        vm.onDualCheckFormChange(ticked.copy(checkerUserId = 2L, checkerCode = "9999"))
        vm.submitDualCheck()
        // The wrong checker code 9999 passes canSubmit and fails only on submit. The error comes
        // back and the form stays open, so only the code needs changing.
        awaitUntil { !vm.state.value.isSubmitting && vm.state.value.submitError != null }
        assertEquals("核对护士确认码错误", vm.state.value.submitError)
        assertNotNull(vm.state.value.dualCheckForm)
        vm.onDualCheckFormChange(vm.state.value.dualCheckForm!!.copy(checkerCode = "2222"))
        vm.submitDualCheck()
        // With code 2222 for user 2, the save goes through. The reloaded sheet names 李护士 as
        // checker and shows the ticked supply.
        saved(vm) { it.dualCheckForm == null && it.sheet!!.dualCheck.status == SectionStatus.Confirmed }
        val dc = vm.state.value.sheet!!.dualCheck
        assertEquals("李护士", dc.checkerName)
        assertTrue(dc.supplies.first().checked)
    }

    /** TRT-8: the summary and the nurse signatures are saved as entered. */
    @Test
    fun savesSummaryAndSignatures() {
        val vm = viewModel()
        open(vm, "P0006")
        vm.onEditSummary()
        val form = vm.state.value.summaryForm!!
        // A freshly opened summary form cannot be submitted. Text and type are filled in below.
        assertFalse(form.canSubmit)
        vm.onSummaryFormChange(
            form.copy(summaryText = "透析过程顺利", summaryType = "常规小结", signatures = form.signatures.copy(punctureNurse = "李护士")),
        )
        vm.submitSummary()
        saved(vm) { it.summaryForm == null && it.sheet!!.summary.status == SectionStatus.Confirmed }
        assertEquals("李护士", vm.state.value.sheet!!.summary.signatures.punctureNurse)
        assertEquals("透析过程顺利", vm.state.value.sheet!!.summary.summaryText)
    }

    /** TRT-9: a failed load shows an error; retry loads the sheet. */
    @Test
    fun retriesAfterFailure() {
        val vm = viewModel()
        // The app is pointed at an unreachable local address so the load fails. Restoring the
        // stub's address afterwards lets retry() succeed.
        backend.serverUrlStore.save("http://127.0.0.1:1/")
        vm.showPatient("P0006")
        awaitUntil { vm.state.value.error != null && !vm.state.value.isLoading }
        backend.serverUrlStore.save(backend.server.baseUrl)
        vm.retry()
        // retry() reloads the same patient without a new showPatient call and clears the error.
        awaitUntil { vm.state.value.sheet != null && !vm.state.value.isLoading }
        assertNull(vm.state.value.error)
    }

    /** Required fields and ranges of the forms. */
    @Test
    fun formRules() {
        // The form classes validate on their own, with no view model or server involved.
        val pre = PreEvalForm(temperatureC = "36.5", pulsePerMin = "80", respirationPerMin = "18", preWeightKg = "60", bloodPressureMmhg = "130/80")
        assertTrue(pre.canSubmit)
        // 43 lies outside 35–42 ℃, so temperatureError is set.
        assertEquals("应在 35–42 ℃ 之间", pre.copy(temperatureC = "43").temperatureError)
        assertFalse(pre.copy(bloodPressureMmhg = " ").canSubmit)
        assertFalse(pre.copy(preWeightKg = "").canSubmit)
        val post = PostEvalForm(temperatureC = "36.5", pulsePerMin = "80", respirationPerMin = "18", postWeightKg = "60", bloodPressureMmhg = "130/80")
        assertTrue(post.canSubmit)
        // An actual UF of 7000 mL is out of range, so ufError is set.
        assertNotNull(post.copy(actualUfVolMl = "7000").ufError)
        val rx = PrescriptionForm(machineNo = "M01", targetUfLiters = "2", dialyzer = "FX60", vascularAccess = "内瘘")
        assertTrue(rx.canSubmit)
        assertEquals("目标脱水量 需在 0–15 L 之间", rx.copy(targetUfLiters = "16").rangeError)
        assertEquals("钠浓度 请输入数字", rx.copy(sodiumMmol = "x").rangeError)
        assertFalse(rx.copy(dialyzer = "").canSubmit)
        // A fractional systolic pressure, "12.5", is refused.
        assertFalse(AddMonitoringForm(patientNo = "P1", time = "10:00", sbp = "12.5").canSubmit)
        val dc = DualCheckForm(emptyList(), emptyList(), emptyList(), emptyList(), operatorCode = "1234")
        assertTrue(dc.canSubmit(requireDualSign = false))
        // When a second signer is required, a 2-digit checker code is not enough to submit.
        assertFalse(dc.copy(checkerUserId = 2L, checkerCode = "12").canSubmit(requireDualSign = true))
    }
}
