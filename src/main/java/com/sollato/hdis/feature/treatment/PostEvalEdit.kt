/*
 * Moves post-treatment evaluation data between the saved model, an all-text edit form and the save
 * input. toForm turns saved numbers into strings. withCarryOverDefaults fills empty fields from
 * the sheet's pre-evaluation, prescription and latest monitoring record. toInput parses the
 * strings back.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.treatment.PostEvaluation
import com.sollato.hdis.domain.treatment.SaveTreatmentPostEvalInput
import com.sollato.hdis.domain.treatment.TreatmentSheet

/**
 * Counts use toString, so a saved 0 shows as "0", not blank. A blank weighting method gets the
 * fixed default label.
 */
internal fun PostEvaluation.toForm(): PostEvalForm = PostEvalForm(
    temperatureC = temperatureC.toTreatmentString(),
    pulsePerMin = pulsePerMin.toString(),
    respirationPerMin = respirationPerMin.toString(),
    bloodPressureMmhg = bloodPressureMmhg,
    actualUfVolMl = actualUfVolMl.toString(),
    actualReplacementLiters = actualReplacementLiters,
    actualDurationHours = actualDurationHours,
    weightingMethod = weightingMethod.ifBlank { "正常" },
    postWeightKg = postWeightKg.toTreatmentString(),
    clothingWeightKg = clothingWeightKg.toTreatmentString(),
    coagulation = coagulation,
    postSymptoms = postSymptoms,
    intakeVolumeLiters = intakeVolumeLiters,
    fistulaNotes = fistulaNotes,
    catheterNotes = catheterNotes,
    complications = complications,
)

internal fun PostEvalForm.withCarryOverDefaults(sheet: TreatmentSheet): PostEvalForm {
    val pre = sheet.preEval
    // An empty monitoring list gives null, so the form's UF volume stays as it is.
    val latestRecord = sheet.monitoringRecords.lastOrNull()
    val derivedActualUfVolMl = latestRecord?.ufVolumeMl
    return copy(
        actualUfVolMl = when {
            // Decided by the saved post-evaluation, not the form text. A saved 0 and a last record
            // of 1800 give "1800", even over a typed value.
            sheet.postEval.actualUfVolMl > 0 -> actualUfVolMl
            derivedActualUfVolMl != null && derivedActualUfVolMl > 0 -> derivedActualUfVolMl.toString()
            else -> actualUfVolMl
        },
        actualReplacementLiters = actualReplacementLiters.ifBlank { sheet.prescription.replacementVolume },
        clothingWeightKg = if (sheet.postEval.clothingWeightKg <= 0.0 && pre.clothingWeightKg > 0.0) {
            // Copied only when the saved post weight is 0 or less and the pre-evaluation weight is
            // positive.
            pre.clothingWeightKg.toTreatmentString()
        } else {
            clothingWeightKg
        },
        fistulaNotes = fistulaNotes.ifBlank { pre.fistulaNotes },
        catheterNotes = catheterNotes.ifBlank { pre.catheterNotes },
    )
}

/**
 * Empty or unparsable numbers become 0 or 0.0, so a pulse of "" saves 0. Text is trimmed, except
 * weightingMethod.
 */
internal fun PostEvalForm.toInput(patientNo: String) = SaveTreatmentPostEvalInput(
    patientNo = patientNo,
    temperatureC = temperatureC.toDoubleOrNull() ?: 0.0,
    pulsePerMin = pulsePerMin.toIntOrNull() ?: 0,
    respirationPerMin = respirationPerMin.toIntOrNull() ?: 0,
    bloodPressureMmhg = bloodPressureMmhg.trim(),
    actualUfVolMl = actualUfVolMl.toIntOrNull() ?: 0,
    actualReplacementLiters = actualReplacementLiters.trim(),
    actualDurationHours = actualDurationHours.trim(),
    weightingMethod = weightingMethod,
    postWeightKg = postWeightKg.toDoubleOrNull() ?: 0.0,
    clothingWeightKg = clothingWeightKg.toDoubleOrNull() ?: 0.0,
    coagulation = coagulation.trim(),
    postSymptoms = postSymptoms.trim(),
    intakeVolumeLiters = intakeVolumeLiters.trim(),
    fistulaNotes = fistulaNotes.trim(),
    catheterNotes = catheterNotes.trim(),
    complications = complications.trim(),
)
