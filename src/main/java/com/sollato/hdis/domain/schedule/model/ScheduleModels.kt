/*
 * Defines the scheduling data: shifts, bed zones and machines, the patients placed on a day's
 * shift, and list rows for recurring schedules and their one-off exceptions. It also defines the
 * week view, which is built from days, per-shift load rows and per-patient attendance rows, and
 * the inputs for creating or adjusting a schedule. A weekPattern string holds seven on/off flags
 * starting Monday, so index 0 is Monday and index 6 is Sunday. Load rows and attendance rows each
 * cover seven days. A machine or bed number of 0 means none is assigned.
 */
package com.sollato.hdis.domain.schedule.model

/** 透析班次（顺序即上午 / 下午 / 晚上，`entries[i % 3]` 依赖此顺序）。 */
enum class DialysisShift(val label: String, val timeRange: String) {
    /**
     * Declaration order gives the ordinals 0, 1 and 2, so entries[i % 3] maps i = 4 to Afternoon;
     * reordering these constants changes that mapping.
     */
    Morning("上午", "07:00-12:00"),
    Afternoon("下午", "13:00-18:00"),
    /**
     * The entries[i % 3] mapping assumes exactly these three constants; a fourth shift would
     * change which one each index reaches.
     */
    Evening("晚上", "19:00-23:00"),
}

/** 排班类型：长期（每周循环）/ 临时（只排一天）。 */
enum class ScheduleType { Recurring, OneOff }

/** 排班状态：正常 / 停排。 */
enum class ScheduleStatus { Active, Paused }

/** 床位分区：编码 + 床位数（床号 1..capacity）+ 排序号。 */
data class BedZone(
    val code: String,
    val capacity: Int,
    val sortNo: Int = 0,
)

/** 透析机。 */
data class DialysisMachine(
    val machineNo: Int,
    val usable: Boolean = true,
)

/** 某一天某班次上机的患者（床位看板 / 花名册的一行）。 */
data class ScheduledPatient(
    val patientNo: String,
    val name: String,
    /** 性别文字（原样展示，如「男」）。 */
    val gender: String,
    val age: Int,
    val mode: String,
    /** 机号；0 表示未指定。 */
    val machineNo: Int,
    val duration: String,
    val zoneCode: String,
    /** 床号；0 表示未指定。 */
    val bedNo: Int,
    val shift: DialysisShift,
    val scheduleType: ScheduleType = ScheduleType.Recurring,
)

/** 今日看板：分区 + 今日上机患者 + 本周视图。 */
data class ScheduleBoard(
    val zones: List<BedZone>,
    val patients: List<ScheduledPatient>,
    val week: WeekSchedule,
)

/** 排班列表的一行：长期排班（含停排）或例外（临时排班 / 请假）。 */
data class ScheduleItem(
    val id: String,
    val patientNo: String,
    val name: String,
    val gender: String,
    val age: Int,
    val zoneCode: String,
    val bedNo: Int,
    val shift: DialysisShift,
    val machineNo: Int,
    val mode: String,
    val duration: String,
    /** 7 位周开关串，周一起。 */
    val weekPattern: String,
    val status: ScheduleStatus,
    /** 例外行（临时排班或请假）。 */
    val isException: Boolean,
    /** 例外行所在日期（yyyy-MM-dd）；长期排班为空。 */
    val scheduleDate: String,
    val scheduleType: ScheduleType,
)

/** 一周视图。 */
data class WeekSchedule(
    val weekLabel: String,
    val days: List<ScheduleDay>,
    val loadRows: List<ShiftLoadRow>,
    val patientRows: List<PatientWeekRow>,
)

/** 周视图的一天。 */
data class ScheduleDay(
    val weekdayLabel: String,
    val dateLabel: String,
    val date: String,
    val isToday: Boolean,
)

/** 一个班次在一周 7 天的负荷。 */
data class ShiftLoadRow(
    val shift: DialysisShift,
    val cells: List<ShiftLoadCell>,
)

/** 某天某班次：已排 / 已透 / 例外数。 */
data class ShiftLoadCell(
    val scheduled: Int,
    val completed: Int,
    val alerts: Int,
)

/** 周排班表的一行：患者 + 7 天是否上机。 */
data class PatientWeekRow(
    val patient: ScheduledPatient,
    val attendance: List<Boolean>,
)

/** 某分区的占床情况。 */
data class ZoneOccupancy(
    val zone: BedZone,
    val occupants: List<ScheduledPatient>,
)

/** 调班请求。 */
data class AdjustScheduleInput(
    val zoneCode: String,
    val shift: DialysisShift,
    val weekPattern: String,
    val mode: String?,
    val machineNo: Int?,
    val bedNo: Int?,
    val duration: String?,
)

/** 新建排班请求（长期给 weekPattern，临时给 scheduleDate）。 */
data class CreateScheduleInput(
    val patientNo: String,
    val name: String,
    val gender: String,
    val age: Int,
    val zoneCode: String,
    val shift: DialysisShift,
    val scheduleType: ScheduleType,
    val weekPattern: String?,
    val scheduleDate: String?,
    val mode: String?,
    val machineNo: Int?,
    val bedNo: Int?,
    val duration: String?,
)
