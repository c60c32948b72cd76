package com.sollato.hdis.feature.schedule

import com.sollato.hdis.domain.patient.Patient
import com.sollato.hdis.domain.schedule.model.DialysisMachine
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.ScheduleBoard
import com.sollato.hdis.domain.schedule.model.ScheduleItem
import com.sollato.hdis.domain.schedule.model.ScheduleStatus
import com.sollato.hdis.domain.schedule.model.WeekSchedule
import com.sollato.hdis.domain.schedule.model.ZoneOccupancy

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
     * A null board gives false, so the empty view shows only after a board has loaded with zero
     * patients.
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
            val b = board ?: return emptyList()
            val patients = b.patients.filter { it.shift == selectedShift }
            // A null zoneFilter keeps every zone. Zones with no patients in this shift still get
            // an entry with an empty list.
            val zones = b.zones.filter { zoneFilter == null || it.code == zoneFilter }
            return zones.map { zone -> ZoneOccupancy(zone, patients.filter { it.zoneCode == zone.code }) }
        }

    /** 分区筛选 chip：前三个分区的编码 */
    val zoneFilterOptions: List<String>
        get() = board?.zones?.take(3)?.map { it.code } ?: emptyList()

    /** 新增排期：随分区+班次变化的床位与机器选项 */
    val createSlotOptions: SlotPickerOptions
        get() = createForm?.let {
            // A null exclusion makes slotOptionsFor read machineNo from createForm, and no patient
            // is left out of the occupancy count.
            slotOptionsFor(it.zoneCode, it.shift, null)
        } ?: SlotPickerOptions()

    /** 调整排期：排除本患者自身的床位选项 */
    val adjustSlotOptions: SlotPickerOptions
        get() = adjustForm?.let {
            // Passing the patient number makes slotOptionsFor read machineNo from adjustForm
            // rather than createForm, since it picks the form by whether this argument is null.
            slotOptionsFor(it.zoneCode, it.shift, it.patientNo)
        } ?: SlotPickerOptions()

    private fun slotOptionsFor(
        zoneCode: String?,
        shift: DialysisShift?,
        excludePatientNo: String?,
    ): SlotPickerOptions {
        // Until both zone and shift are chosen, the picker gets default options rather than a
        // partial result.
        if (zoneCode == null || shift == null) return SlotPickerOptions()
        // Without a board, the patient list is empty, so no bed counts as occupied.
        val patients = board?.patients.orEmpty()
        // 无排除患者时为新增表单，否则为调整表单
        val machineNo = if (excludePatientNo == null) createForm?.machineNo else adjustForm?.machineNo
        return SlotPickerOptions(
            bedCapacityOf(board?.zones.orEmpty(), zoneCode),
            occupiedBedsIn(patients, zoneCode, shift, excludePatientNo),
            machineOptionsOf(machines, machineNo),
        )
    }
}
