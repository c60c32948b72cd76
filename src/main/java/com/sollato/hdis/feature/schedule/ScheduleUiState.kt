/*
 * Derives the schedule screen's display data from one immutable snapshot holding the loaded board,
 * the chosen shift and zone filter, and the create or adjust forms. The computed properties
 * recalculate on each read, so the zone grid, shift counts, paused and exception lists, and slot
 * options follow the current fields without separate syncing. The create and adjust forms share
 * slotOptionsFor, which combines the top-level list helpers.
 */
package com.sollato.hdis.feature.schedule

import com.sollato.hdis.domain.patient.Patient
import com.sollato.hdis.domain.schedule.model.BedZone
import com.sollato.hdis.domain.schedule.model.DialysisMachine
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.ScheduleBoard
import com.sollato.hdis.domain.schedule.model.ScheduleItem
import com.sollato.hdis.domain.schedule.model.ScheduleStatus
import com.sollato.hdis.domain.schedule.model.ScheduledPatient
import com.sollato.hdis.domain.schedule.model.WeekSchedule
import com.sollato.hdis.domain.schedule.model.ZoneOccupancy

/**
 * Starts in the loading state with no board; weekOffset 0 means the current week, and a non-null
 * pagedWeek takes precedence over the board's own week in displayWeek.
 */
data class ScheduleUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val board: ScheduleBoard? = null,
    val view: ScheduleView = ScheduleView.Today,
    val selectedShift: DialysisShift = DialysisShift.Evening,
    /** 分区筛选（zoneFilter=null 表示「全部」） */
    val zoneFilter: String? = null,
    val createForm: NewScheduleForm? = null,
    val isSubmitting: Boolean = false,
    val createError: String? = null,
    val showPatientPicker: Boolean = false,
    val patientQuery: String = "",
    val patientOptions: List<Patient> = emptyList(),
    /** 排期列表 / 机器号下拉 */
    val scheduleList: List<ScheduleItem> = emptyList(),
    val machines: List<DialysisMachine> = emptyList(),
    /** 动作弹窗的目标排期 */
    val actionTarget: ScheduleItem? = null,
    val adjustForm: AdjustScheduleForm? = null,
    val showPausedPanel: Boolean = false,
    val showExceptionPanel: Boolean = false,
    val busyPatientNo: String? = null,
    val busyExceptionId: String? = null,
    val actionError: String? = null,
    val canManage: Boolean = false,
    val weekOffset: Int = 0,
    val pagedWeek: WeekSchedule? = null,
    val isWeekLoading: Boolean = false,
    val weekError: String? = null,
) {
    /**
     * True only after loading ends without error and the board exists with no patients; a null
     * board yields false.
     */
    val isEmpty: Boolean get() = !isLoading && error == null && board?.patients?.isEmpty() == true

    /** 当前展示的周（分页结果或首屏 Today.week） */
    val displayWeek: WeekSchedule? get() = pagedWeek ?: board?.week

    /** 当前页是否为本周 */
    val isThisWeek: Boolean get() = weekOffset == 0

    /** 已暂停排期（非例外日） */
    val pausedItems: List<ScheduleItem>
        get() = scheduleList.filter { !it.isException && it.status == ScheduleStatus.Paused }

    /** 患者例外，按排期日排序 */
    val exceptionItems: List<ScheduleItem>
        get() = scheduleList
            .filter { it.isException }
            .sortedBy { it.scheduleDate }

    /** 各班次人数 */
    val shiftCounts: Map<DialysisShift, Int>
        get() = board?.patients
            ?.groupingBy { it.shift }
            ?.eachCount()
            .orEmpty()

    /** 当前班次下的分区网格 */
    val visibleZones: List<ZoneOccupancy>
        get() {
            // Without a board there are no zones to lay out.
            val b = board ?: return emptyList()
            val patients = b.patients.filter { it.shift == selectedShift }
            // A null filter keeps every zone; a code that matches no zone leaves the grid empty.
            val zones = b.zones.filter { zoneFilter == null || it.code == zoneFilter }
            // A zone with no patients in the shift still appears with an empty list; patients
            // whose zone code matches no kept zone are dropped.
            return zones.map { zone -> ZoneOccupancy(zone, patients.filter { it.zoneCode == zone.code }) }
        }

    /** 分区筛选 chip：全部分区的编码 */
    val zoneFilterOptions: List<String>
        get() = board?.zones?.map { it.code } ?: emptyList()

    /** 新增排期：随分区+班次变化的床位与机器选项 */
    val createSlotOptions: SlotPickerOptions
        get() = createForm?.let {
            // A new entry has no patient to exclude, so every occupied bed in that zone and shift
            // counts.
            slotOptionsFor(it.zoneCode, it.shift, null)
        } ?: SlotPickerOptions()

    /** 调整排期：排除本患者自身的床位选项 */
    val adjustSlotOptions: SlotPickerOptions
        get() = adjustForm?.let {
            // Passing the adjusted patient's number frees their current bed, so keeping the same
            // bed is not reported as taken.
            slotOptionsFor(it.zoneCode, it.shift, it.patientNo)
        } ?: SlotPickerOptions()

    private fun slotOptionsFor(
        zoneCode: String?,
        shift: DialysisShift?,
        excludePatientNo: String?,
    ): SlotPickerOptions {
        // Until both zone and shift are chosen, empty default options are returned.
        if (zoneCode == null || shift == null) return SlotPickerOptions()
        val patients = board?.patients.orEmpty()
        // 无排除患者时为新增表单，否则为调整表单
        val machineNo = if (excludePatientNo == null) createForm?.machineNo else adjustForm?.machineNo
        // An unknown zone code gives capacity 0, while occupied beds are still read from the
        // patient rows.
        return SlotPickerOptions(
            bedCapacityOf(board?.zones.orEmpty(), zoneCode),
            occupiedBedsIn(patients, zoneCode, shift, excludePatientNo),
            machineOptionsOf(machines, machineNo),
        )
    }
}

/** 周期性排班 7 位模式串的长度（每位对应周一到周日）。 */
const val WEEK_PATTERN_LENGTH = 7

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
    // Sorting runs on the integer numbers before conversion, so machines 12, 3, 7 become "3", "7",
    // "12" rather than text order.
    val fromMaster = machines.map { it.machineNo }.sorted().map(Int::toString)
    // A blank value or one already listed adds nothing; only an unknown non-blank number such as
    // "15" survives.
    val extras = currentMachineNo?.takeIf { it.isNotBlank() && it !in fromMaster }
    // The extra value goes after the sorted list, giving "3", "7", "12", "15".
    return if (extras == null) fromMaster else fromMaster + extras
}

/** [ScheduleItem] → 调整表单（透传全部原字段）。 */
internal fun ScheduleItem.toAdjustForm(today: String) = AdjustScheduleForm(
    patientNo = patientNo,
    patientName = name,
    zoneCode = zoneCode,
    bedNo = if (bedNo > 0) bedNo.toString() else "",
    shift = shift,
    machineNo = if (machineNo > 0) machineNo.toString() else "",
    mode = mode,
    // 沿用原排班的时长。
    duration = duration,
    weekPattern = weekPattern.ifBlank { "0000000" },
)
