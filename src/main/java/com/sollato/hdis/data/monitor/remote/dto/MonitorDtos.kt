/*
 * Serialized shapes for monitoring sessions, their vital records and the vital-record request. In
 * VitalRecordDto, time, sbp, dbp, pulse, flow and venous have no default and must be present. The
 * other fields decode to zero when absent.
 */
package com.sollato.hdis.data.monitor.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MonitorSessionDto(
    val patientNo: String,
    val dryWeight: Double = 0.0,
    val targetUfL: Double = 0.0,
    val preWeight: Double = 0.0,
    val vitals: List<VitalRecordDto> = emptyList(),
)

@Serializable
data class VitalRecordDto(
    val time: String,
    val sbp: Int,
    val dbp: Int,
    val pulse: Int,
    val resp: Int = 0,
    val flow: Int,
    val venous: Int,
    val artery: Int = 0,
    val tmp: Int = 0,
    val ufRate: Int = 0,
    val ufVol: Int = 0,
    val na: Int = 0,
    val temp: Double = 0.0,
)

/**
 * Every field is required; there are no defaults to fall back on.
 */
@Serializable
data class RecordVitalRequest(
    val patientNo: String,
    val sbp: Int,
    val dbp: Int,
    val pulse: Int,
    val bloodFlow: Int,
    val venousPressure: Int,
)
