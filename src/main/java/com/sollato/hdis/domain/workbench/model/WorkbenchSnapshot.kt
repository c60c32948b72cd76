/*
 * Models one workbench screen: counts, live patient cards, alerts, shift progress and an optional
 * toast. hasVitals defaults to whether both blood-pressure values are present and ignores pulse,
 * but a caller may pass it explicitly. progress and fraction are recomputed on each read and
 * return 0f when the denominator is zero or negative. They are not clamped, so 300 of 240 planned
 * minutes gives 1.25.
 */
package com.sollato.hdis.domain.workbench.model

/** 工作台一屏的数据快照。 */
data class WorkbenchSnapshot(
    val stats: DialysisStats,
    val livePatients: List<LiveDialysisPatient>,
    val alerts: List<DialysisAlert>,
    val shifts: List<ShiftProgress>,
    val toast: AlertToast? = null,
)

/** 顶部统计：今日排班 / 正在透析 / 待上机 / 已下机 / 床位使用 / 告警。 */
data class DialysisStats(
    val scheduled: Int,
    val onMachine: Int,
    val pending: Int,
    val completed: Int,
    val bedsUsed: Int,
    val bedsTotal: Int,
    val bedUsagePercent: Int,
    val alerts: Int,
)

/**
 * 透析中患者的实时卡片数据。[elapsedMinutes]/[plannedMinutes] 为已透析与计划时长（分钟），
 * [targetUf] 为目标超滤量（L）。
 */
data class LiveDialysisPatient(
    val patientNo: String,
    val name: String,
    val gender: String,
    val age: Int,
    val machineNo: String,
    val mode: String,
    val systolic: Int?,
    val diastolic: Int?,
    val pulse: Int?,
    val targetUf: Double?,
    val elapsedMinutes: Int,
    val plannedMinutes: Int,
    val durationLabel: String,
    val isAlert: Boolean = false,
    val hasVitals: Boolean = systolic != null && diastolic != null,
) {
    /** 治疗进度 0..1。 */
    val progress: Float
        get() = if (plannedMinutes > 0) elapsedMinutes.toFloat() / plannedMinutes else 0f
}

enum class AlertSeverity { Danger, Warning }

data class DialysisAlert(
    val id: String,
    val severity: AlertSeverity,
    val message: String,
    val detail: String,
    val patientNo: String,
)

/** 右上角告警浮层。 */
data class AlertToast(
    val patientNo: String = "",
    val title: String,
    val detail: String,
)

enum class ShiftPeriod { Morning, Afternoon, Night }

/** 班次进度：已下机 [completed] / 排班 [total]。 */
data class ShiftProgress(
    val period: ShiftPeriod,
    val name: String,
    val completed: Int,
    val total: Int,
    val timeRange: String,
) {
    /**
     * For example, 3 completed of 8 total gives 0.375.
     */
    val fraction: Float
        get() = if (total > 0) completed.toFloat() / total else 0f
}
