/*
 * Input records for treatment-sheet writes, one per sheet section, passed to TreatmentRepository.
 * Two derive functions compute the weight figures for the pre- and post-dialysis evaluations.
 * Inputs hold raw entries only, and computed values come back as separate PreEvalDerived and
 * PostEvalDerived results. The post-dialysis derive takes the pre-dialysis actual weight as an
 * argument, so that figure must be known before post values can be computed.
 */
package com.sollato.hdis.domain.treatment

/** 新增透析中监测。 */
data class AddTreatmentMonitoringInput(
    val patientNo: String,
    val recordTime: String,
    val bpSystolic: Int,
    val bpDiastolic: Int,
    val pulse: Int,
    val bloodFlowMlPerMin: Int,
    val venousPressure: Int,
)

/** 保存透前评估。 */
data class SaveTreatmentPreEvalInput(
    val patientNo: String,
    val temperatureC: Double,
    val pulsePerMin: Int,
    val respirationPerMin: Int,
    val bloodPressureMmhg: String,
    val lastPostWeightKg: Double,
    val weightingMethod: String,
    val preWeightKg: Double,
    val clothingWeightKg: Double,
    val extraUfLiters: Double,
    val interdialyticInterval: String,
    val preSymptoms: String,
    val fistulaNotes: String,
    val catheterNotes: String,
    val comorbidities: String,
    val thrombosisNotesCm: String,
    val allergyHistory: String,
)

/** 保存透析处方。 */
data class SaveTreatmentPrescriptionInput(
    val patientNo: String,
    val machineNo: String,
    val machineModel: String,
    val targetUfLiters: Double,
    val prescriptionUfLiters: Double,
    val anticoagulant: String,
    val firstDoseMg: Int,
    val maintenanceMgPerH: Int,
    val totalDoseMg: Int,
    val dialysisMode: String,
    val durationHours: String,
    val replacementVolume: String,
    val replacementMethod: String,
    val dialyzer: String,
    val hemofilter: String,
    val perfuser: String,
    val dryWeightKg: Double,
    val vascularAccess: String,
    val bloodFlowMlPerMin: Int,
    val dialysateFlowMlPerMin: Int,
    val potassiumMmol: Double,
    val sodiumMmol: Double,
    val calciumMmol: Double,
    val bicarbonateMmol: Double,
    val glucose: String,
)

/** 保存透后评估。 */
data class SaveTreatmentPostEvalInput(
    val patientNo: String,
    val temperatureC: Double,
    val pulsePerMin: Int,
    val respirationPerMin: Int,
    val bloodPressureMmhg: String,
    val actualUfVolMl: Int,
    val actualReplacementLiters: String,
    val actualDurationHours: String,
    val weightingMethod: String,
    val postWeightKg: Double,
    val clothingWeightKg: Double,
    val coagulation: String,
    val postSymptoms: String,
    val intakeVolumeLiters: String,
    val fistulaNotes: String,
    val catheterNotes: String,
    val complications: String,
)

/** 保存双人核对：操作护士（本人）确认码；双签时另带核对护士及其确认码。 */
data class SaveTreatmentDualCheckInput(
    val patientNo: String,
    val supplies: List<CheckItem>,
    val parameters: List<CheckItem>,
    val vascularAccess: List<CheckItem>,
    val tubing: List<CheckItem>,
    val operatorCode: String,
    val checkerUserId: Long?,
    val checkerCode: String,
)

/** 保存治疗小结与护理签名。 */
data class SaveTreatmentSummaryInput(
    val patientNo: String,
    val educationTopic: String,
    val educationNurse: String,
    val educationNote: String,
    val summaryType: String,
    val summarySignature: String,
    val summaryText: String,
    val signatures: NurseSignatures,
)

/** 透前自动计算值。 */
data class PreEvalDerived(
    val actualPreWeightKg: Double,
    val weightGainKg: Double,
    val totalUfLiters: Double,
)

/** 透后自动计算值。 */
data class PostEvalDerived(
    val actualPostWeightKg: Double,
    val weightLossKg: Double,
)

/** 透前体重 = 称重 − 衣物；体重增加 = 透前体重 − 上次透后体重；超滤总量 = 体重增加 + 预增脱水量。 */
fun SaveTreatmentPreEvalInput.derive(): PreEvalDerived {
    // Subtracts clothing from the scale reading with no clamping or rounding, e.g. 65.0 − 1.2 =
    // 63.8 kg. The results are raw Doubles, so display code may need to round them.
    val actual = preWeightKg - clothingWeightKg
    // Gain is measured against the previous session's post weight, e.g. 63.8 − 61.8 = 2.0 kg. It
    // is negative when the patient weighs less than last time. If lastPostWeightKg is 0.0, the
    // gain equals the whole actual weight.
    val gain = actual - lastPostWeightKg
    // Adds the kilogram gain directly to the extra litres, treating 1 kg as 1 L, e.g. 2.0 + 0.3 =
    // 2.3 L.
    return PreEvalDerived(actualPreWeightKg = actual, weightGainKg = gain, totalUfLiters = gain + extraUfLiters)
}

/** 透后体重 = 称重 − 衣物；体重减少 = 透前体重 − 透后体重。 */
fun SaveTreatmentPostEvalInput.derive(preActualWeightKg: Double): PostEvalDerived {
    // Post weight net of the post-eval clothing value, which is independent of the pre-eval one,
    // e.g. 62.5 − 1.2 = 61.3 kg.
    val actual = postWeightKg - clothingWeightKg
    // Loss uses the caller-supplied pre actual weight rather than recomputing it, e.g. 63.8 − 61.3
    // = 2.5 kg. Passing 0.0 yields a negative loss.
    return PostEvalDerived(actualPostWeightKg = actual, weightLossKg = preActualWeightKg - actual)
}
