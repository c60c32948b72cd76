package com.sollato.hdis.feature.schedule.component

/**
 * 排班顶部工具条的动作回调容器 — 把 9 个 lambda 压成单个 parameter object.
 *
 * 所有回调默认 NOOP.
 */
data class ScheduleToolbarActions(
    val onAddSchedule: () -> Unit = {},
    val onOpenPaused: () -> Unit = {},
    val onOpenExceptions: () -> Unit = {},
    val onManageZones: () -> Unit = {},
    val onPrint: () -> Unit = {},
    val onPrevWeek: () -> Unit = {},
    val onNextWeek: () -> Unit = {},
    val onResetWeek: () -> Unit = {},
    val onRefreshWeek: () -> Unit = {},
)
