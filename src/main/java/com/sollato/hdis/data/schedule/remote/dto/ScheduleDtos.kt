/*
 * Wire shapes for the schedule endpoints, read and written by kotlinx.serialization. Response DTOs
 * give defaults to most fields so missing JSON keys still decode, while identifiers and shift stay
 * required. Request DTOs mark their optional fields nullable with null defaults.
 */
package com.sollato.hdis.data.schedule.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class BedZoneDto(
    val code: String,
    val capacity: Int = 0,
    val sortNo: Int = 0,
)

@Serializable
data class DialysisMachineDto(
    val machineNo: Int,
    val usable: Boolean = true,
)

/**
 * patientNo and shift have no default, so a patient object missing either one fails to decode.
 * shift and scheduleType stay raw strings until the mapper turns them into enums.
 */
@Serializable
data class ScheduledPatientDto(
    val patientNo: String,
    val name: String = "",
    val gender: String = "",
    val age: Int = 0,
    val mode: String = "",
    val machineNo: Int = 0,
    val duration: String = "",
    val zoneCode: String = "",
    val bedNo: Int = 0,
    /** Morning / Afternoon / Evening */
    val shift: String,
    /** Recurring / OneOff */
    val scheduleType: String = "Recurring",
)

@Serializable
data class ScheduleDayDto(
    val weekdayLabel: String,
    val dateLabel: String,
    val date: String,
    val isToday: Boolean = false,
)

@Serializable
data class ShiftLoadCellDto(
    val scheduled: Int = 0,
    val completed: Int = 0,
    val alerts: Int = 0,
)

@Serializable
data class ShiftLoadRowDto(
    val shift: String,
    val cells: List<ShiftLoadCellDto> = emptyList(),
)

@Serializable
data class PatientWeekRowDto(
    val patient: ScheduledPatientDto,
    val attendance: List<Boolean> = emptyList(),
)

/**
 * Every field has a default, so an empty object decodes to an empty week, and ScheduleBoardDto
 * relies on this for its own week default.
 */
@Serializable
data class WeekScheduleDto(
    val weekLabel: String = "",
    val days: List<ScheduleDayDto> = emptyList(),
    val loadRows: List<ShiftLoadRowDto> = emptyList(),
    val patientRows: List<PatientWeekRowDto> = emptyList(),
)

@Serializable
data class ScheduleBoardDto(
    val zones: List<BedZoneDto> = emptyList(),
    val patients: List<ScheduledPatientDto> = emptyList(),
    val week: WeekScheduleDto = WeekScheduleDto(),
)

/**
 * id, patientNo and shift are required. status defaults to Active and scheduleType to Recurring,
 * the same values the mapper falls back to for unrecognized text.
 */
@Serializable
data class ScheduleItemDto(
    val id: String,
    val patientNo: String,
    val name: String = "",
    val gender: String = "",
    val age: Int = 0,
    val zoneCode: String = "",
    val bedNo: Int = 0,
    val shift: String,
    val machineNo: Int = 0,
    val mode: String = "",
    val duration: String = "",
    val weekPattern: String = "",
    /** Active / Paused */
    val status: String = "Active",
    val isException: Boolean = false,
    val scheduleDate: String = "",
    val scheduleType: String = "Recurring",
)

@Serializable
data class CreateScheduleRequest(
    val patientNo: String,
    val name: String,
    val gender: String,
    val age: Int,
    val zoneCode: String,
    val shift: String,
    val scheduleType: String,
    val weekPattern: String? = null,
    val scheduleDate: String? = null,
    val mode: String? = null,
    val machineNo: Int? = null,
    val bedNo: Int? = null,
    val duration: String? = null,
)

/**
 * weekPattern is required here but optional in CreateScheduleRequest, so every adjust sends a
 * pattern.
 */
@Serializable
data class AdjustScheduleRequest(
    val zoneCode: String,
    val shift: String,
    val weekPattern: String,
    val mode: String? = null,
    val machineNo: Int? = null,
    val bedNo: Int? = null,
    val duration: String? = null,
)

@Serializable
data class LeaveRequest(val date: String)

/**
 * code is nullable because updates carry the code in the path and leave it null here, while
 * creates fill it.
 */
@Serializable
data class BedZoneRequest(
    val code: String? = null,
    val capacity: Int,
    val sortNo: Int? = null,
)
