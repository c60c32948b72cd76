/*
 * Serialized shapes of the in-out summary rows and the patient consumption report. Identifying
 * strings such as code, name, patientNo and date are required. Counts and amounts default to zero
 * and descriptive strings to empty when absent.
 */
package com.sollato.hdis.data.inventory.remote.dto

import kotlinx.serialization.Serializable

/**
 * group and category are required raw strings, resolved to enums by the mapper.
 */
@Serializable
data class InOutReportRowDto(
    val code: String,
    val name: String,
    val spec: String = "",
    val group: String,
    val category: String,
    val beginQty: Int = 0,
    val inQty: Int = 0,
    val inAmt: Double = 0.0,
    val outQty: Int = 0,
    val outAmt: Double = 0.0,
    val patOut: Int = 0,
    val wardOut: Int = 0,
    val lossQty: Int = 0,
    val endQty: Int = 0,
)

/**
 * lines is an Int here, not a list of records.
 */
@Serializable
data class PatientConsumeSummaryDto(
    val patientNo: String,
    val name: String,
    val gender: String = "",
    val age: Int = 0,
    val mode: String = "",
    val ward: String = "",
    val sessions: Int = 0,
    val qty: Int = 0,
    val amount: Double = 0.0,
    val lines: Int = 0,
)

@Serializable
data class ConsumptionRecordDto(
    val date: String,
    val patientNo: String,
    val patientName: String = "",
    val mode: String = "",
    val name: String,
    val spec: String = "",
    val batchNo: String = "",
    val qty: Int = 0,
    val unit: String = "",
    val price: Double = 0.0,
    val amount: Double = 0.0,
)

@Serializable
data class PatientConsumeDto(
    val summary: List<PatientConsumeSummaryDto> = emptyList(),
    val detail: List<ConsumptionRecordDto> = emptyList(),
)
