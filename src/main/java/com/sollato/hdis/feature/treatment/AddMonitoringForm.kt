/*
 * Holds the text typed for an added monitoring record; all readings stay strings until submission.
 */
package com.sollato.hdis.feature.treatment

/**
 * 添加临时监测录入表单值对象。
 */
data class AddMonitoringForm(
    val patientNo: String = "",
    val time: String = "",
    val sbp: String = "",
    val dbp: String = "80",
    val pulse: String = "76",
    val flow: String = "200",
    val venous: String = "120",
) {
    /**
     * True only if patient number and time are non-blank and all five readings parse as Int, so
     * the default blank sbp blocks submitting.
     */
    val canSubmit: Boolean
        get() = patientNo.isNotBlank() && time.isNotBlank() &&
            listOf(sbp, dbp, pulse, flow, venous).all { it.toIntOrNull() != null }
}
