/*
 * Converts between the domain treatment summary and the editable form in both directions. Loading
 * copies every field unchanged, including the nested nurse signatures. Saving trims each text
 * field and adds the given patient number, so whitespace typed around a value never reaches the
 * save input.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.treatment.NurseSignatures
import com.sollato.hdis.domain.treatment.SaveTreatmentSummaryInput
import com.sollato.hdis.domain.treatment.TreatmentSummary

/**
 * Values are copied as they are, so the form shows exactly what was loaded; trimming happens only
 * when saving.
 */
internal fun TreatmentSummary.toForm(): SummaryForm = SummaryForm(
    educationTopic = educationTopic,
    educationNurse = educationNurse,
    educationNote = educationNote,
    summaryType = summaryType,
    summarySignature = summarySignature,
    summaryText = summaryText,
    signatures = signatures.toForm(),
)

/**
 * patientNo comes from the caller because SummaryForm has no patient field; e.g. "  Dr A " becomes
 * "Dr A", and a whitespace-only field becomes an empty string.
 */
internal fun SummaryForm.toInput(patientNo: String): SaveTreatmentSummaryInput =
    SaveTreatmentSummaryInput(
        patientNo = patientNo,
        educationTopic = educationTopic.trim(),
        educationNurse = educationNurse.trim(),
        educationNote = educationNote.trim(),
        summaryType = summaryType.trim(),
        summarySignature = summarySignature.trim(),
        summaryText = summaryText.trim(),
        signatures = signatures.toDomain(),
    )

private fun NurseSignatures.toForm(): SignatureForm = SignatureForm(
    punctureMethod = punctureMethod,
    punctureNurse = punctureNurse,
    treatmentNurse = treatmentNurse,
    onMachineNurse = onMachineNurse,
    primeNurse = primeNurse,
    checkNurse = checkNurse,
    offMachineNurse = offMachineNurse,
    treatmentDoctor = treatmentDoctor,
    needlePunctureMethod = needlePunctureMethod,
    needleType = needleType,
    needleSpec = needleSpec,
    needleDirection = needleDirection,
    punctureSite = punctureSite,
    dialyzerNo = dialyzerNo,
)

/**
 * Mirrors the nested signature mapping field for field; a field added to NurseSignatures needs a
 * line in both mappings.
 */
private fun SignatureForm.toDomain(): NurseSignatures = NurseSignatures(
    punctureMethod = punctureMethod.trim(),
    punctureNurse = punctureNurse.trim(),
    treatmentNurse = treatmentNurse.trim(),
    onMachineNurse = onMachineNurse.trim(),
    primeNurse = primeNurse.trim(),
    checkNurse = checkNurse.trim(),
    offMachineNurse = offMachineNurse.trim(),
    treatmentDoctor = treatmentDoctor.trim(),
    needlePunctureMethod = needlePunctureMethod.trim(),
    needleType = needleType.trim(),
    needleSpec = needleSpec.trim(),
    needleDirection = needleDirection.trim(),
    punctureSite = punctureSite.trim(),
    dialyzerNo = dialyzerNo.trim(),
)
