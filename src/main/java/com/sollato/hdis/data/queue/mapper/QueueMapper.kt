/*
 * Maps a queue entry DTO to QueuePatient. patientNo becomes the id, and the other fields are
 * copied one to one.
 */
package com.sollato.hdis.data.queue.mapper

import com.sollato.hdis.data.queue.remote.dto.QueuePatientDto
import com.sollato.hdis.domain.queue.QueuePatient
import com.sollato.hdis.domain.queue.QueueStatus

/**
 * status goes through QueueStatus.valueOf, which needs an exact constant name and throws
 * IllegalArgumentException for any other string.
 */
fun QueuePatientDto.toDomain(): QueuePatient = QueuePatient(
    id = patientNo,
    name = name,
    machineNo = machineNo,
    mode = mode,
    gender = gender,
    age = age,
    bedZone = bedZone,
    bedNo = bedNo,
    duration = duration,
    status = QueueStatus.valueOf(status),
    alert = alert,
    selfChecked = selfChecked,
    currentSbp = currentSbp,
    currentDbp = currentDbp,
)
