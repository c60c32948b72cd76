/*
 * Wire types for order entry. The incoming catalog carries charge items, consumables with stock
 * and price, templates, and two patient lists. The outgoing request carries a new order as priced
 * lines. Incoming types default almost every field except code or patient number. NewOrderRequest
 * and NewOrderLineDto default nothing except batchNo, so the caller must set every other field.
 */
package com.sollato.hdis.data.catalog.remote.dto

import kotlinx.serialization.Serializable

// —— 医嘱录入 ——

@Serializable
data class OeChargeItemDto(
    val code: String,
    val name: String = "",
    val unit: String = "",
    val price: Double = 0.0,
    val ybCode: String = "",
    val linkCode: String = "",
    val category: String = "",
    val menteDefault: Boolean = false,
)

/**
 * A consumable as order entry sees it. Stock and price default to 0 when the server omits them.
 */
@Serializable
data class OeConsumableDto(
    val code: String,
    val name: String = "",
    val spec: String = "",
    val pinyin: String = "",
    val factory: String = "",
    val dispenseUnit: String = "",
    val ybCode: String = "",
    val unit: String = "",
    val stock: Int = 0,
    val price: Double = 0.0,
    val common: Boolean = false,
)

/**
 * Binds one charge item code to a quantity. The catalog and order-entry templates both use it, and
 * qty decodes as 1 when absent.
 */
@Serializable
data class ChargeBindingDto(
    val chargeCode: String,
    val qty: Int = 1,
)

/**
 * An order-entry template. Besides its charge bindings it carries group, applyTo and
 * executeChargeCode, all empty by default.
 */
@Serializable
data class OeOrderTemplateDto(
    val code: String,
    val name: String = "",
    val pinyin: String = "",
    val charges: List<ChargeBindingDto> = emptyList(),
    val group: String = "",
    val applyTo: String = "",
    val executeChargeCode: String = "",
)

/**
 * A patient as offered for order entry. machineNo is an Int here, while HandoverRecordDto carries
 * its machine number as a String.
 */
@Serializable
data class OrderEntryPatientDto(
    val patientNo: String,
    val name: String = "",
    val gender: String = "",
    val age: Int = 0,
    val mode: String = "",
    val machineNo: Int = 0,
)

/**
 * One download holds everything the order-entry screen lists. Each of the five lists decodes as
 * empty when absent.
 */
@Serializable
data class OrderEntryCatalogDto(
    val charges: List<OeChargeItemDto> = emptyList(),
    val consumables: List<OeConsumableDto> = emptyList(),
    val templates: List<OeOrderTemplateDto> = emptyList(),
    /** 今日在治患者。 */
    val todayPatients: List<OrderEntryPatientDto> = emptyList(),
    /** 全部在管患者。 */
    val allPatients: List<OrderEntryPatientDto> = emptyList(),
)

/**
 * One priced order line. batchNo is nullable and defaults to null, so a line can be sent without a
 * batch, while qty and the three money fields must always be given.
 */
@Serializable
data class NewOrderLineDto(
    val kind: String,
    val code: String,
    val name: String,
    val batchNo: String? = null,
    val qty: Int,
    val listPrice: Double,
    val selfPay: Double,
    val amount: Double,
)

/**
 * Body posted by OrderEntryApi.submit. orderType and mark travel as the plain strings named in
 * their comments, not as an enum.
 */
@Serializable
data class NewOrderRequest(
    val cardNo: String,
    val patientName: String,
    val patientGender: String,
    val patientAge: Int,
    val treatMode: String,
    val dialysisMachine: Int,
    /** LongTerm / Temporary。 */
    val orderType: String,
    /** Normal / Mente / SelfPay。 */
    val mark: String,
    val lines: List<NewOrderLineDto>,
)
