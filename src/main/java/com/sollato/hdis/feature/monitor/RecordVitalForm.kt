package com.sollato.hdis.feature.monitor

/** Draft state for vital entry (numeric fields kept as text for input). */
data class RecordVitalForm(
    val patientNo: String = "",
    val sbp: String = "",
    val dbp: String = "80",
    val pulse: String = "76",
    val flow: String = "200",
    val venous: String = "120",
) {
    /** First range violation message, or null when no field reports one. */
    val rangeError: String?
        get() = checkVitalRange(sbp, "收缩压", 40, 300, "40–300 mmHg")
            ?: checkVitalRange(dbp, "舒张压", 20, 250, "20–250 mmHg")
            ?: checkVitalRange(pulse, "脉搏", 20, 300, "20–300 次/分")
            ?: checkVitalRange(flow, "血流量", 0, 600, "0–600 ml/min")
            ?: checkVitalRange(venous, "静脉压", 0, 400, "0–400 mmHg")

    /**
     * Submitting needs a non-blank patient number, all five vitals parsing as whole numbers (so
     * sbp, empty by default, must be filled in), and no range error.
     */
    val canSubmit: Boolean
        get() = patientNo.isNotBlank() &&
            listOf(sbp, dbp, pulse, flow, venous).all { it.toIntOrNull() != null } &&
            rangeError == null
}
