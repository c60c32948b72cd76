package com.sollato.hdis.feature.schedule

import com.sollato.hdis.domain.schedule.model.BedZone
import com.sollato.hdis.domain.schedule.model.DialysisMachine
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.ScheduleItem
import com.sollato.hdis.domain.schedule.model.ScheduledPatient

/** 周期性排班 7 位模式串的长度（每位对应周一到周日）。 */
const val WEEK_PATTERN_LENGTH = 7

/** 快捷筛选 Chips 直接露出的区域个数；更多区域收进「更多」面板。 */
private const val QUICK_FILTER_ZONE_COUNT = 3

/**
 * 该区域的总床位数，来自 [zones] 中的配置容量。
 *
 * 返回 0 表示「未知」：[zones] 中没有该区域。
 */
internal fun bedCapacityOf(zones: List<BedZone>, zoneCode: String): Int =
    zones.firstOrNull { it.code == zoneCode }?.capacity ?: 0

/**
 * 某区域、某班次下已被占用的床号集合（基于传入的 [patients] 推算，忽略无床号的患者）。
 *
 * @param excludePatientNo 排除某位患者自身 —— 否则其改动床位时会把自己「冲突」掉
 *   （例如把 5 床改成 6 床，若仍含 #5，6 床永远不可保存）。
 */
internal fun occupiedBedsIn(
    patients: List<ScheduledPatient>,
    zoneCode: String,
    shift: DialysisShift,
    excludePatientNo: String? = null,
): Set<Int> = patients
    .filter { it.zoneCode == zoneCode && it.shift == shift && it.patientNo != excludePatientNo && it.bedNo > 0 }
    .map { it.bedNo }
    .toSet()

/**
 * 机号候选：取设备表（[machines]）中的机号，升序。
 *
 * 若当前机号不在设备表内，追加在末尾保证仍可见、不被静默抹掉。
 */
internal fun machineOptionsOf(machines: List<DialysisMachine>, currentMachineNo: String?): List<String> {
    // Sort as Int before converting to String so the order is numeric: 2, 9, 10 rather than the
    // text order "10", "2", "9".
    val fromMaster = machines.map { it.machineNo }.sorted().map(Int::toString)
    // A null or blank current number adds nothing, and one already in the table is skipped so it
    // is never listed twice.
    val extras = currentMachineNo?.takeIf { it.isNotBlank() && it !in fromMaster }
    // The extra entry stays last and may break the ascending order, keeping an unlisted current
    // number visible.
    return if (extras == null) fromMaster else fromMaster + extras
}

/** [ScheduleItem] → 调整表单（透传全部原字段，[today] 兜底新周期起始日）。 */
internal fun ScheduleItem.toAdjustForm(today: String) = AdjustScheduleForm(
    patientNo = patientNo,
    name = name,
    zoneCode = zoneCode,
    bedNo = if (bedNo > 0) bedNo.toString() else "",
    shift = shift,
    machineNo = if (machineNo > 0) machineNo.toString() else "",
    mode = mode,
    // 沿用原排班的时长。
    duration = duration,
    weekPattern = weekPattern.ifBlank { "0000000" },
    recurrenceStartDate = today, // 周期性的新起始日兜底为今天
)
