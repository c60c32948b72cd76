/*
 * Wire shapes for order data. Apart from the required id on each order, every field has a default.
 * Missing keys therefore decode to empty strings, zero, null or empty lists. Enumerated values
 * stay plain strings here and are resolved to enums by the mapper.
 */
package com.sollato.hdis.data.orders.remote.dto

import kotlinx.serialization.Serializable

/**
 * A line sent without qty decodes with quantity 1, not 0.
 */
@Serializable
data class OrderLineDto(
    val kind: String = "",
    val code: String = "",
    val name: String = "",
    val batchNo: String? = null,
    val qty: Int = 1,
)

@Serializable
data class MedicalOrderDto(
    val id: String,
    val patientNo: String = "",
    val patientName: String = "",
    val gender: String = "",
    val age: Int = 0,
    val machineNo: String = "",
    val mode: String = "",
    /** LongTerm / Temporary。 */
    val type: String = "",
    val content: String = "",
    val startTime: String = "",
    val executeTime: String? = null,
    val doctor: String = "",
    val reviewer: String? = null,
    val executor: String? = null,
    /** Pending / Executed / Cancelled / Expired。 */
    val status: String = "",
    val lines: List<OrderLineDto> = emptyList(),
)

/**
 * The three counts are taken as sent and are not compared with the size of orders. An empty
 * activeFilter makes the mapper use the filter from the request.
 */
@Serializable
data class OrdersPageDto(
    val orders: List<MedicalOrderDto> = emptyList(),
    val totalCount: Int = 0,
    val pendingCount: Int = 0,
    val doneCount: Int = 0,
    val activeFilter: String = "",
)

@Serializable
data class LongTermOrderDto(
    val id: String,
    val patientNo: String = "",
    val patientName: String = "",
    val gender: String = "",
    val age: Int = 0,
    val machineNo: String = "",
    val mode: String = "",
    val effectiveDate: String = "",
    val content: String = "",
    val stopTime: String? = null,
    val doctor: String = "",
    /** Active / Stopped。 */
    val status: String = "",
)

/**
 * Both reviewer fields are optional. With kotlinx.serialization, a field left at its null default
 * is omitted from the JSON unless the Json instance enables encodeDefaults.
 */
@Serializable
data class ExecuteOrderRequest(
    val reviewerUserId: Long? = null,
    val reviewerCode: String? = null,
)
