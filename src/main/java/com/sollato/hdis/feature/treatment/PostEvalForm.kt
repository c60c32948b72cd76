/*
 * Holds the post-treatment evaluation inputs as raw strings and recomputes each field's error
 * message on every read. Nothing is cached, so errors always match the current text. canSubmit
 * combines five range checks with a non-blank blood pressure.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.core.common.validation.FieldValidators
import com.sollato.hdis.core.common.validation.VitalRanges

/** 透后评估表单草稿（字符串字段，校验惰性）。 */
data class PostEvalForm(
    val temperatureC: String = "",
    val pulsePerMin: String = "",
    val respirationPerMin: String = "",
    val bloodPressureMmhg: String = "",
    val actualUfVolMl: String = "",
    val actualReplacementLiters: String = "",
    val actualDurationHours: String = "",
    val weightingMethod: String = "正常",
    val postWeightKg: String = "",
    val clothingWeightKg: String = "",
    val coagulation: String = "",
    val postSymptoms: String = "",
    val intakeVolumeLiters: String = "",
    val fistulaNotes: String = "",
    val catheterNotes: String = "",
    val complications: String = ""
) {
    /**
     * Temperature, pulse, respiration and post weight all pass allowBlank = false, so leaving them
     * empty is also checked.
     */
    val temperatureError: String? get() =
        FieldValidators.inRange(temperatureC, VitalRanges.TEMPERATURE_C, "℃", allowBlank = false)

    val pulseError: String? get() =
        FieldValidators.inRange(pulsePerMin, VitalRanges.PULSE_BPM, "次/分", allowBlank = false)

    val respirationError: String? get() =
        FieldValidators.inRange(respirationPerMin, VitalRanges.RESP_BPM, "次/分", allowBlank = false)

    val postWeightError: String? get() =
        FieldValidators.inRange(postWeightKg, VitalRanges.WEIGHT_KG, "kg", allowBlank = false)

    /**
     * This is the only range check that passes allowBlank = true.
     */
    val ufError: String? get() =
        FieldValidators.inRange(actualUfVolMl, VitalRanges.UF_ML, "mL", allowBlank = true)

    /**
     * A null from every validator counts as valid. Blood pressure is only required to be
     * non-blank, and the remaining fields never block submission.
     */
    val canSubmit: Boolean get() =
        temperatureError == null && pulseError == null && respirationError == null &&
            postWeightError == null && ufError == null &&
            bloodPressureMmhg.isNotBlank()
}
