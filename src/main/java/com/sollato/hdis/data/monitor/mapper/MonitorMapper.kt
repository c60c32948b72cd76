/*
 * Converts monitoring session and vital-sign DTOs to domain types, and turns a RecordVitalInput
 * into its request body. All three use positional arguments, so each constructor's parameter order
 * must match the order listed here.
 */
package com.sollato.hdis.data.monitor.mapper

import com.sollato.hdis.data.monitor.remote.dto.MonitorSessionDto
import com.sollato.hdis.data.monitor.remote.dto.RecordVitalRequest
import com.sollato.hdis.data.monitor.remote.dto.VitalRecordDto
import com.sollato.hdis.domain.monitor.MonitorSession
import com.sollato.hdis.domain.monitor.RecordVitalInput
import com.sollato.hdis.domain.monitor.VitalRecord

fun MonitorSessionDto.toDomain(): MonitorSession =
    MonitorSession(patientNo, dryWeight, targetUfL, preWeight, vitals.map { it.toDomain() })

fun VitalRecordDto.toDomain(): VitalRecord =
    VitalRecord(time, sbp, dbp, pulse, resp, flow, venous, artery, tmp, ufRate, ufVol, na, temp)

/**
 * Only six values are sent. The input's bloodFlow and venousPressure fill the request fields of
 * the same names.
 */
fun RecordVitalInput.toRequest(): RecordVitalRequest =
    RecordVitalRequest(patientNo, sbp, dbp, pulse, bloodFlow, venousPressure)
