/*
 * Immutable form state for creating a dialysis schedule entry, where every edit returns a new
 * copy. The derived flags feed canSubmit, which checks scheduleDate for one-off entries and
 * weekPattern for recurring ones. toggleDay flips a single weekday in the pattern.
 */
package com.sollato.hdis.feature.schedule

import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.ScheduleType

/**
 * 新建排班表单状态。
 * weekPattern 为 7 位位串（如 "1010100"），'1' 表示当天排班。
 */
data class NewScheduleForm(
    val patientNo: String = "",
    val name: String = "",
    val gender: String = "M",
    val age: String = "",
    val zoneCode: String = "",
    val bedNo: String = "",
    val shift: DialysisShift = DialysisShift.Morning,
    val machineNo: String = "",
    val mode: String = "HD",
    val duration: String = "4h0min",
    // 临时加台 vs 长期排班：OneOff 用下方 scheduleDate，Recurring 用 weekPattern
    val scheduleType: ScheduleType = ScheduleType.Recurring,
    val weekPattern: String = "1010100",
    val scheduleDate: String = "",
) {
    val isPatientChosen: Boolean get() = patientNo.isNotBlank()

    val isOneOff: Boolean get() = scheduleType == ScheduleType.OneOff

    // 需选定患者，并填写姓名、整数年龄与分区；
    // 长期排班要求 weekPattern 7 位且至少一天勾选；
    // 临时加台要求填 scheduleDate。
    val canSubmit: Boolean
        get() = isPatientChosen
            && name.isNotBlank()
            && age.toIntOrNull() != null
            && zoneCode.isNotBlank()
            && if (isOneOff) {
                scheduleDate.isNotBlank()
            } else {
                weekPattern.length == 7 && weekPattern.any { it == '1' }
            }

    // 切换某一天的排班标记
    fun toggleDay(dayIdx: Int): NewScheduleForm {
        // padEnd lets a pattern shorter than seven chars still be toggled, e.g. "101" with dayIdx
        // 3 becomes "1011000"; an index outside the array throws.
        val cs = weekPattern.padEnd(7, '0').toCharArray()
        cs[dayIdx] = if (cs[dayIdx] == '1') '0' else '1'
        return copy(weekPattern = String(cs))
    }
}
