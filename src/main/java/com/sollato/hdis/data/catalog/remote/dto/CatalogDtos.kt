/*
 * Serializable wire shapes for catalog master data: consumables, their stock batches, charge
 * items, order templates, a bundle of all four lists, option lists for edit forms and spreadsheet
 * import results. Nearly every field has a default, so JSON that omits a field still decodes. Only
 * code and name are required on consumables, charge items and templates.
 */
package com.sollato.hdis.data.catalog.remote.dto

import kotlinx.serialization.Serializable

/**
 * A consumable. When absent, convRatio decodes as 1 rather than 0, active as true, and isMente,
 * allowSplit and common as false.
 */
@Serializable
data class ConsumableDto(
    val code: String,
    val name: String,
    /** "DRUG" 药品 / "MATERIAL" 耗材。 */
    val category: String = "MATERIAL",
    val pinyin: String = "",
    val approvalNo: String = "",
    val isMente: Boolean = false,
    val factory: String = "",
    val group: String = "",
    val spec: String = "",
    val stockUnit: String = "",
    val dispenseUnit: String = "",
    val convRatio: Int = 1,
    val allowSplit: Boolean = false,
    val doseUnit: String = "",
    val baseContent: String = "",
    val ybName: String = "",
    val ybCode: String = "",
    val ybLevel: String = "",
    val active: Boolean = true,
    val common: Boolean = false,
)

/** 耗材批次：基础维护与医嘱录入取批次共用。 */
@Serializable
data class ConsumableBatchDto(
    val stockCode: String = "",
    val batchNo: String = "",
    val lotNo: String = "",
    val consumableCode: String = "",
    val name: String = "",
    val spec: String = "",
    val factory: String = "",
    val supplier: String = "",
    val purchasePrice: Double = 0.0,
    val retailPrice: Double = 0.0,
    val available: Int = 0,
    val expiry: String = "",
    val produceDate: String = "",
    val ybLevel: String = "",
    val status: String = "",
    val reserved: Int = 0,
    val openable: Int = 0,
    val unit: String = "",
)

/**
 * A billable charge item. Price defaults to 0.0, the yb and link fields to empty strings, and
 * menteDefault to false.
 */
@Serializable
data class ChargeItemDto(
    val code: String,
    val name: String,
    val unit: String = "",
    val price: Double = 0.0,
    val ybCode: String = "",
    val ybName: String = "",
    val ybCategory: String = "",
    val linkCode: String = "",
    val menteDefault: Boolean = false,
)

/**
 * A template refers to charge items by code through ChargeBindingDto, which is declared with the
 * order-entry types. Missing charges decode as an empty list.
 */
@Serializable
data class OrderTemplateDto(
    val code: String,
    val name: String,
    val pinyin: String = "",
    val charges: List<ChargeBindingDto> = emptyList(),
    val createTime: String = "",
)

/**
 * Bundle of the four catalog lists. Any list missing from the JSON decodes as empty rather than
 * failing.
 */
@Serializable
data class MasterDataDto(
    val consumables: List<ConsumableDto> = emptyList(),
    val batches: List<ConsumableBatchDto> = emptyList(),
    val charges: List<ChargeItemDto> = emptyList(),
    val templates: List<OrderTemplateDto> = emptyList(),
)

/**
 * Choice lists for the catalog edit forms. Both default to empty.
 */
@Serializable
data class CatalogOptionsDto(
    val units: List<String> = emptyList(),
    val ybLevels: List<String> = emptyList(),
)

/**
 * Counts reported by a spreadsheet import, with the error messages returned as plain strings next
 * to them.
 */
@Serializable
data class ImportResultDto(
    val total: Int = 0,
    val created: Int = 0,
    val updated: Int = 0,
    val failed: Int = 0,
    val errors: List<String> = emptyList(),
)
