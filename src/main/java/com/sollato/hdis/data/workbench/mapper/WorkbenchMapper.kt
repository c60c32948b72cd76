package com.sollato.hdis.data.workbench.mapper

import com.sollato.hdis.data.workbench.remote.dto.AlertDto
import com.sollato.hdis.data.workbench.remote.dto.AlertToastDto
import com.sollato.hdis.data.workbench.remote.dto.DialysisStatsDto
import com.sollato.hdis.data.workbench.remote.dto.LivePatientDto
import com.sollato.hdis.data.workbench.remote.dto.ShiftProgressDto
import com.sollato.hdis.data.workbench.remote.dto.WorkbenchDto
import com.sollato.hdis.domain.workbench.model.AlertSeverity
import com.sollato.hdis.domain.workbench.model.AlertToast
import com.sollato.hdis.domain.workbench.model.DialysisAlert
import com.sollato.hdis.domain.workbench.model.DialysisStats
import com.sollato.hdis.domain.workbench.model.LiveDialysisPatient
import com.sollato.hdis.domain.workbench.model.ShiftPeriod
import com.sollato.hdis.domain.workbench.model.ShiftProgress
import com.sollato.hdis.domain.workbench.model.WorkbenchSnapshot

/**
 * Each list is mapped element by element in server order, and a null toast stays null.
 */
fun WorkbenchDto.toDomain(): WorkbenchSnapshot = WorkbenchSnapshot(
    stats = stats.toDomain(),
    livePatients = livePatients.map { it.toDomain() },
    alerts = alerts.map { it.toDomain() },
    shifts = shifts.map { it.toDomain() },
    toast = toast?.toDomain(),
)

/**
 * Positional arguments: the order must match DialysisStats's constructor, because swapped Int
 * fields would still compile.
 */
fun DialysisStatsDto.toDomain(): DialysisStats =
    DialysisStats(scheduled, onMachine, pending, completed, bedsUsed, bedsTotal, bedUsagePercent, alerts)

fun LivePatientDto.toDomain(): LiveDialysisPatient = LiveDialysisPatient(
    patientNo = patientNo,
    name = name,
    gender = gender,
    age = age,
    machineNo = machineNo,
    mode = mode,
    systolic = systolic,
    diastolic = diastolic,
    pulse = pulse,
    targetUf = targetUf,
    elapsedMinutes = elapsedMinutes,
    plannedMinutes = plannedMinutes,
    durationLabel = durationLabel,
    isAlert = isAlert,
)

/**
 * valueOf needs an exact, case-sensitive constant name. Any other severity string throws
 * IllegalArgumentException, which also stops mapping of the whole snapshot.
 */
fun AlertDto.toDomain(): DialysisAlert =
    DialysisAlert(id, AlertSeverity.valueOf(severity), message, detail, patientNo)

fun AlertToastDto.toDomain(): AlertToast = AlertToast(patientNo, title, detail)

/**
 * The period uses the same exact-name lookup, so an unknown period throws in the same way.
 */
fun ShiftProgressDto.toDomain(): ShiftProgress =
    ShiftProgress(ShiftPeriod.valueOf(period), name, completed, total, timeRange)
