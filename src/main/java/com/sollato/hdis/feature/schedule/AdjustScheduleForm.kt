/*
 * Immutable adjust-schedule form; toggleDay returns a copy with one weekday flipped, and canSubmit
 * needs a zone and a seven-character pattern containing a '1'.
 */
package com.sollato.hdis.feature.schedule

import com.sollato.hdis.domain.schedule.model.DialysisShift

/** 调整排期表单：时间段（机器号/班次/计划/规律）+ 请假日期。 */
data class AdjustScheduleForm(
    val patientNo: String,
    val patientName: String,
    val zoneCode: String,
    val bedNo: String,
    val shift: DialysisShift,
    val machineNo: String,
    val mode: String,
    val duration: String,
    /** 规律透析：周开关串，长度 7，1 表示规律透析日。 */
    val weekPattern: String,
    val leaveDate: String = "",
) {
    /** 区域已填且周开关串长度为 7、至少选了一天时可提交。 */
    val canSubmit: Boolean
        get() = zoneCode.isNotBlank() &&
            weekPattern.length == 7 && weekPattern.any { it == '1' }

    /** 切换 weekPattern 第 [dayIdx] 位。 */
    fun toggleDay(dayIdx: Int): AdjustScheduleForm {
        // Padding lets a short or empty pattern be toggled, while an index past the padded length
        // throws.
        val bits = weekPattern.padEnd(7, '0').toCharArray()
        // For example, "1010100" with dayIdx 1 becomes "1110100".
        bits[dayIdx] = if (bits[dayIdx] == '1') '0' else '1'
        return copy(weekPattern = String(bits))
    }
}
