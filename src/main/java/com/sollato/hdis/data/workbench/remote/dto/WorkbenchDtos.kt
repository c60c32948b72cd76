/*
 * Serialized dashboard payload: a required stats block, plus lists of live patients, alerts and
 * shift progress and an optional toast. The lists default to empty and the toast to null when
 * absent, so only stats must be present.
 */
package com.sollato.hdis.data.workbench.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class WorkbenchDto(
    val stats: DialysisStatsDto,
    val livePatients: List<LivePatientDto> = emptyList(),
    val alerts: List<AlertDto> = emptyList(),
    val shifts: List<ShiftProgressDto> = emptyList(),
    val toast: AlertToastDto? = null,
)

/**
 * Every counter is required. bedUsagePercent arrives as a value of its own and is not computed
 * here from bedsUsed and bedsTotal.
 */
@Serializable
data class DialysisStatsDto(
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
 * Blood pressure, pulse and targetUf may be absent, which gives null; isAlert defaults to false.
 */
@Serializable
data class LivePatientDto(
    val patientNo: String,
    val name: String,
    val gender: String,
    val age: Int,
    val machineNo: String,
    val mode: String,
    val systolic: Int? = null,
    val diastolic: Int? = null,
    val pulse: Int? = null,
    val targetUf: Double? = null,
    val elapsedMinutes: Int,
    val plannedMinutes: Int,
    val durationLabel: String,
    val isAlert: Boolean = false,
)

/**
 * severity stays as raw text here and is converted to an enum in the mapper.
 */
@Serializable
data class AlertDto(
    val id: String,
    /** Danger / Warning */
    val severity: String,
    val message: String,
    val detail: String,
    val patientNo: String,
)

@Serializable
data class AlertToastDto(val patientNo: String = "", val title: String, val detail: String)

/**
 * period is raw text that the mapper converts to ShiftPeriod.
 */
@Serializable
data class ShiftProgressDto(
    /** Morning / Afternoon / Night */
    val period: String,
    val name: String,
    val completed: Int,
    val total: Int,
    val timeRange: String,
)
