/*
 * Wire shapes for patient data: the patient record, one page of records, the create or edit
 * request, and a dictionary entry.
 */
package com.sollato.hdis.data.patient.remote.dto

import kotlinx.serialization.Serializable

/** 患者档案；gender 为 "M" / "F"，status 为 ACTIVE / NEW / PAUSED。 */
@Serializable
data class PatientDto(
    val patientNo: String,
    val serial: Int = 0,
    val name: String,
    val gender: String = "M",
    val age: Int = 0,
    val birthDate: String? = null,
    val phone: String? = null,
    val mode: String? = null,
    val vascularAccess: String? = null,
    val dryWeight: Double? = null,
    val doctorName: String? = null,
    val nurseName: String? = null,
    val totalSessions: Int = 0,
    val status: String = "ACTIVE",
)

/**
 * The paging numbers arrive as Long and have no defaults, so a page reply missing any of them
 * fails to decode. An absent records key gives an empty list.
 */
@Serializable
data class PatientPageDto(
    val pageNum: Long,
    val pageSize: Long,
    val total: Long,
    val records: List<PatientDto> = emptyList(),
)

/** 新建 / 编辑患者；选填项为 null 表示未填（编辑时不改）。 */
@Serializable
data class PatientRequest(
    val name: String,
    val gender: String,
    val birthDate: String? = null,
    val phone: String,
    val mode: String,
    val vascularAccess: String? = null,
    val dryWeight: Double? = null,
    val idCard: String? = null,
)

/**
 * Both fields default to empty strings, so an entry lacking label or value still decodes.
 */
@Serializable
data class DictItemDto(
    val label: String = "",
    val value: String = "",
)
