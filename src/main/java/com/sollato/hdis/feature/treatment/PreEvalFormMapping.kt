package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.treatment.PreEvaluation
import com.sollato.hdis.domain.treatment.SaveTreatmentPreEvalInput

/** 评估记录 → 表单（称重方式为空时默认"正常"）。 */
fun PreEvaluation.toForm(): PreEvalForm = PreEvalForm(
    temperatureC = temperatureC.toTreatmentString(),
    pulsePerMin = pulsePerMin.toString(),
    respirationPerMin = respirationPerMin.toString(),
    bloodPressureMmhg = bloodPressureMmhg,
    lastPostWeightKg = lastPostWeightKg.toTreatmentString(),
    weightingMethod = weightingMethod.ifBlank { "正常" },
    preWeightKg = preWeightKg.toTreatmentString(),
    clothingWeightKg = clothingWeightKg.toTreatmentString(),
    extraUfLiters = extraUfLiters.toTreatmentString(),
    interdialyticInterval = interdialyticInterval,
    preSymptoms = preSymptoms,
    fistulaNotes = fistulaNotes,
    catheterNotes = catheterNotes,
    comorbidities = comorbidities,
    thrombosisNotesCm = thrombosisNotesCm,
    allergyHistory = allergyHistory,
)

/** 表单 → 保存入参。 */
fun PreEvalForm.toInput(patientNo: String): SaveTreatmentPreEvalInput = SaveTreatmentPreEvalInput(
    patientNo = patientNo,
    temperatureC = temperatureC.toDoubleOrNull() ?: 0.0,
    pulsePerMin = pulsePerMin.toIntOrNull() ?: 0,
    respirationPerMin = respirationPerMin.toIntOrNull() ?: 0,
    bloodPressureMmhg = bloodPressureMmhg.trim(),
    lastPostWeightKg = lastPostWeightKg.toDoubleOrNull() ?: 0.0,
    weightingMethod = weightingMethod,
    preWeightKg = preWeightKg.toDoubleOrNull() ?: 0.0,
    clothingWeightKg = clothingWeightKg.toDoubleOrNull() ?: 0.0,
    extraUfLiters = extraUfLiters.toDoubleOrNull() ?: 0.0,
    interdialyticInterval = interdialyticInterval.trim(),
    preSymptoms = preSymptoms.trim(),
    fistulaNotes = fistulaNotes.trim(),
    catheterNotes = catheterNotes.trim(),
    comorbidities = comorbidities.trim(),
    thrombosisNotesCm = thrombosisNotesCm.trim(),
    allergyHistory = allergyHistory.trim(),
)
