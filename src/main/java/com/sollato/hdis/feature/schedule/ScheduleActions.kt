package com.sollato.hdis.feature.schedule

import com.sollato.hdis.domain.patient.Patient
import com.sollato.hdis.domain.schedule.model.DialysisShift

/**
 * 排班页的全部界面回调，默认均为空操作。
 */
data class ScheduleActions(
    // 视图 / 班次 / 分区
    val onSelectView: (ScheduleView) -> Unit = {},
    val onSelectShift: (DialysisShift) -> Unit = {},
    val onSelectZone: (String?) -> Unit = {},
    // 重试、周切换与患者操作
    val onRetry: () -> Unit = {},
    val onPrevWeek: () -> Unit = {},
    val onNextWeek: () -> Unit = {},
    val onResetWeek: () -> Unit = {},
    val onRefreshWeek: () -> Unit = {},
    val onPatientAction: (String) -> Unit = {},
    val onPatientClick: (String) -> Unit = {},
    val onOpenCreate: () -> Unit = {},
    // 新建排班
    val onCreateFormChange: (NewScheduleForm) -> Unit = {},
    val onSubmitCreate: () -> Unit = {},
    val onDismissCreate: () -> Unit = {},
    // 搜索选患者
    val onOpenPatientPicker: () -> Unit = {},
    val onDismissPatientPicker: () -> Unit = {},
    val onPatientQueryChange: (String) -> Unit = {},
    val onSelectPatient: (Patient) -> Unit = {},
    // 操作（暂停 / 恢复 / 调整 / 请假）
    val onDismissAction: () -> Unit = {},
    val onPause: (String) -> Unit = {},
    val onResume: (String) -> Unit = {},
    val onOpenAdjust: () -> Unit = {},
    val onAdjustFormChange: (AdjustScheduleForm) -> Unit = {},
    val onSubmitAdjust: () -> Unit = {},
    val onDismissAdjust: () -> Unit = {},
    val onLeave: () -> Unit = {},
    // 已暂停患者
    val onOpenPaused: () -> Unit = {},
    val onDismissPaused: () -> Unit = {},
    // 异常登记
    val onOpenExceptions: () -> Unit = {},
    val onDismissExceptions: () -> Unit = {},
    val onCancelException: (String) -> Unit = {},
)
