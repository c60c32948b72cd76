package com.sollato.hdis.data.schedule.mapper

import com.sollato.hdis.data.schedule.remote.dto.AdjustScheduleRequest
import com.sollato.hdis.data.schedule.remote.dto.BedZoneDto
import com.sollato.hdis.data.schedule.remote.dto.CreateScheduleRequest
import com.sollato.hdis.data.schedule.remote.dto.DialysisMachineDto
import com.sollato.hdis.data.schedule.remote.dto.PatientWeekRowDto
import com.sollato.hdis.data.schedule.remote.dto.ScheduleBoardDto
import com.sollato.hdis.data.schedule.remote.dto.ScheduleDayDto
import com.sollato.hdis.data.schedule.remote.dto.ScheduleItemDto
import com.sollato.hdis.data.schedule.remote.dto.ScheduledPatientDto
import com.sollato.hdis.data.schedule.remote.dto.ShiftLoadCellDto
import com.sollato.hdis.data.schedule.remote.dto.ShiftLoadRowDto
import com.sollato.hdis.data.schedule.remote.dto.WeekScheduleDto
import com.sollato.hdis.domain.schedule.model.AdjustScheduleInput
import com.sollato.hdis.domain.schedule.model.BedZone
import com.sollato.hdis.domain.schedule.model.CreateScheduleInput
import com.sollato.hdis.domain.schedule.model.DialysisMachine
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.PatientWeekRow
import com.sollato.hdis.domain.schedule.model.ScheduleBoard
import com.sollato.hdis.domain.schedule.model.ScheduleDay
import com.sollato.hdis.domain.schedule.model.ScheduleItem
import com.sollato.hdis.domain.schedule.model.ScheduleStatus
import com.sollato.hdis.domain.schedule.model.ScheduleType
import com.sollato.hdis.domain.schedule.model.ScheduledPatient
import com.sollato.hdis.domain.schedule.model.ShiftLoadCell
import com.sollato.hdis.domain.schedule.model.ShiftLoadRow
import com.sollato.hdis.domain.schedule.model.WeekSchedule

/** 未知班次按上午处理。 */
private fun shiftOf(name: String) = DialysisShift.entries.firstOrNull { it.name == name } ?: DialysisShift.Morning

/**
 * Only the exact text OneOff gives OneOff. Anything else, including blank or "oneoff", becomes
 * Recurring.
 */
private fun typeOf(name: String) = if (name == ScheduleType.OneOff.name) ScheduleType.OneOff else ScheduleType.Recurring

/**
 * Arguments are positional, so reordering BedZone's parameters would swap values without a compile
 * error as long as the types still match.
 */
fun BedZoneDto.toDomain() = BedZone(code, capacity, sortNo)

fun DialysisMachineDto.toDomain() = DialysisMachine(machineNo, usable)

fun ScheduledPatientDto.toDomain() = ScheduledPatient(
    patientNo = patientNo,
    name = name,
    gender = gender,
    age = age,
    mode = mode,
    machineNo = machineNo,
    duration = duration,
    zoneCode = zoneCode,
    bedNo = bedNo,
    shift = shiftOf(shift),
    scheduleType = typeOf(scheduleType),
)

fun ScheduleDayDto.toDomain() = ScheduleDay(weekdayLabel, dateLabel, date, isToday)

fun ShiftLoadCellDto.toDomain() = ShiftLoadCell(scheduled, completed, alerts)

/**
 * The shift label goes through shiftOf, so an unrecognized label becomes a Morning row. Cells keep
 * server order.
 */
fun ShiftLoadRowDto.toDomain() = ShiftLoadRow(shiftOf(shift), cells.map { it.toDomain() })

/**
 * The attendance list passes through unchanged, exactly as the server sent it.
 */
fun PatientWeekRowDto.toDomain() = PatientWeekRow(patient.toDomain(), attendance)

fun WeekScheduleDto.toDomain() = WeekSchedule(
    weekLabel = weekLabel,
    days = days.map { it.toDomain() },
    loadRows = loadRows.map { it.toDomain() },
    patientRows = patientRows.map { it.toDomain() },
)

fun ScheduleBoardDto.toDomain() = ScheduleBoard(
    zones = zones.map { it.toDomain() },
    patients = patients.map { it.toDomain() },
    week = week.toDomain(),
)

/**
 * status follows the same rule as typeOf. Only the exact text Paused gives Paused, so "Active",
 * blank or "paused" all give Active.
 */
fun ScheduleItemDto.toDomain() = ScheduleItem(
    id = id,
    patientNo = patientNo,
    name = name,
    gender = gender,
    age = age,
    zoneCode = zoneCode,
    bedNo = bedNo,
    shift = shiftOf(shift),
    machineNo = machineNo,
    mode = mode,
    duration = duration,
    weekPattern = weekPattern,
    status = if (status == ScheduleStatus.Paused.name) ScheduleStatus.Paused else ScheduleStatus.Active,
    isException = isException,
    scheduleDate = scheduleDate,
    scheduleType = typeOf(scheduleType),
)

/**
 * Enums go out by name, for example DialysisShift.Morning as "Morning", which is what shiftOf
 * matches when reading back. All other fields are copied one to one.
 */
fun CreateScheduleInput.toRequest() = CreateScheduleRequest(
    patientNo = patientNo,
    name = name,
    gender = gender,
    age = age,
    zoneCode = zoneCode,
    shift = shift.name,
    scheduleType = scheduleType.name,
    weekPattern = weekPattern,
    scheduleDate = scheduleDate,
    mode = mode,
    machineNo = machineNo,
    bedNo = bedNo,
    duration = duration,
)

/**
 * Unlike create, this request carries no patient identity, type or date, because
 * ScheduleApi.adjust names the patient in the path.
 */
fun AdjustScheduleInput.toRequest() = AdjustScheduleRequest(
    zoneCode = zoneCode,
    shift = shift.name,
    weekPattern = weekPattern,
    mode = mode,
    machineNo = machineNo,
    bedNo = bedNo,
    duration = duration,
)
