/*
 * Holds pre-dialysis evaluation entries as the raw text the user typed, and recomputes the checks
 * on every read instead of storing them. Four numeric fields are checked against VitalRanges
 * ranges through FieldValidators. canSubmit combines those four checks with a non-blank blood
 * pressure.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.core.common.validation.FieldValidators
import com.sollato.hdis.core.common.validation.VitalRanges

/** 透析前评估表单。 */
data class PreEvalForm(
    // 生命体征
    val temperatureC: String = "",
    val pulsePerMin: String = "",
    val respirationPerMin: String = "",
    val bloodPressureMmhg: String = "",
    // 体重
    val lastPostWeightKg: String = "",
    val weightingMethod: String = "正常",
    val preWeightKg: String = "",
    val clothingWeightKg: String = "",
    val extraUfLiters: String = "",
    // 间期与症状
    val interdialyticInterval: String = "",
    val preSymptoms: String = "",
    // 血管通路检查
    val fistulaNotes: String = "",
    val catheterNotes: String = "",
    // 基础情况
    val comorbidities: String = "",
    val thrombosisNotesCm: String = "",
    val allergyHistory: String = "",
) {
    /**
     * Each error getter returns null when its field passes, and canSubmit relies on that. Any
     * non-null value blocks submission.
     */
    val temperatureError: String? get() = FieldValidators.inRange(temperatureC, VitalRanges.TEMPERATURE_C, "℃", false)
    val pulseError: String? get() = FieldValidators.inRange(pulsePerMin, VitalRanges.PULSE_BPM, "次/分", false)
    val respirationError: String? get() = FieldValidators.inRange(respirationPerMin, VitalRanges.RESP_BPM, "次/分", false)
    /**
     * Of the weight fields, only preWeightKg is range-checked. The other weight fields are not
     * validated here, so they never block canSubmit.
     */
    val preWeightError: String? get() = FieldValidators.inRange(preWeightKg, VitalRanges.WEIGHT_KG, "kg", false)

    /** 各数值项校验通过且血压已填写时才可提交。 */
    val canSubmit: Boolean
        get() = temperatureError == null && pulseError == null && respirationError == null &&
            preWeightError == null &&
            bloodPressureMmhg.isNotBlank()
}
