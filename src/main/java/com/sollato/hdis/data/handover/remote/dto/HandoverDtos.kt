/*
 * Serializable handover log, its stats and records, and the note request body. Every count and
 * text field defaults, except stats on the log and patientNo and name on a record.
 */
package com.sollato.hdis.data.handover.remote.dto

import kotlinx.serialization.Serializable

/**
 * stats has no default, so a log without it fails to decode. records may be absent and becomes
 * empty.
 */
@Serializable
data class HandoverLogDto(
    val stats: HandoverStatsDto,
    val records: List<HandoverRecordDto> = emptyList(),
)

/**
 * Every count defaults to 0 and modeCounts to an empty map, so missing figures read as zero.
 */
@Serializable
data class HandoverStatsDto(
    val scheduled: Int = 0,
    val inpatientScheduled: Int = 0,
    val outpatientScheduled: Int = 0,
    val modeCounts: Map<String, Int> = emptyMap(),
    val dialysisSessions: Int = 0,
    val extraDialysis: Int = 0,
    val longCath: Int = 0,
    val tempCath: Int = 0,
    val fistula: Int = 0,
    val transferIn: Int = 0,
    val transferOut: Int = 0,
    val deaths: Int = 0,
    val feverCount: Int = 0,
    val hyperUfCount: Int = 0,
    val punctureCount: Int = 0,
    val dressingChangeCount: Int = 0,
    val retained: Int = 0,
    val coagulationGrade3: Int = 0,
    val criticalCount: Int = 0,
)

/**
 * patientNo and name are required. machineNo is text here, and actualUfMl is an integer that
 * defaults to 0.
 */
@Serializable
data class HandoverRecordDto(
    val bedZone: String = "",
    val machineNo: String = "",
    val patientNo: String,
    val name: String,
    val mode: String = "",
    val upTime: String = "",
    val upNurse: String = "",
    val filterName: String = "",
    val preEval: String = "",
    val monitorNote: String = "",
    val postEval: String = "",
    val actualUfMl: Int = 0,
    val downTime: String = "",
    val doctor: String = "",
    val downNurse: String = "",
)

/**
 * All three texts are required on the wire, so an unchanged one must still be sent.
 */
@Serializable
data class HandoverNoteRequest(
    val preEval: String,
    val monitorNote: String,
    val postEval: String,
)
