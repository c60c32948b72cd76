/*
 * kotlinx.serialization shapes of the overview, catalog and document-page responses. Most fields
 * have defaults, so a property missing from the JSON decodes to zero, false, an empty string or an
 * empty list instead of failing. Fields without a default must be present, or decoding fails:
 * codes, names, group, category, document type and the page counters. Enum-like values stay raw
 * strings here and are resolved in InventoryMappers.
 */
package com.sollato.hdis.data.inventory.remote.dto

import kotlinx.serialization.Serializable

/**
 * code, name, group and category are required. lowPct defaults to 100, unlike the other numbers,
 * which default to 0.
 */
@Serializable
data class InventoryItemDto(
    val code: String,
    val name: String,
    val pinyin: String = "",
    val spec: String = "",
    val unit: String = "",
    val group: String,
    val category: String,
    val low: Boolean = false,
    val hasExpired: Boolean = false,
    val hasSoon: Boolean = false,
    val lowPct: Int = 100,
    val batchCount: Int = 0,
    val available: Int = 0,
    val safety: Int = 0,
    val costValue: Double = 0.0,
    val nearestExpiry: String = "",
)

/**
 * stockCode, consumableCode, batchNo and group are required; every other field has a default.
 */
@Serializable
data class InventoryBatchDto(
    val stockCode: String,
    val consumableCode: String,
    val batchNo: String,
    val lotNo: String = "",
    val name: String = "",
    val spec: String = "",
    val expiry: String = "",
    val group: String,
    val purchasePrice: Double = 0.0,
    val retailPrice: Double = 0.0,
    val available: Int = 0,
    val reserved: Int = 0,
)

/**
 * Both fields are required; the mapper resolves group to a StockGroup.
 */
@Serializable
data class GroupValueDto(val group: String, val value: Double)

/**
 * Every field is defaulted, so an empty object decodes to all-zero stats with no groups.
 */
@Serializable
data class InventoryStatsDto(
    val skuCount: Int = 0,
    val batchCount: Int = 0,
    val costValue: Double = 0.0,
    val retailValue: Double = 0.0,
    val lowCount: Int = 0,
    val soonCount: Int = 0,
    val expiredCount: Int = 0,
    val groups: List<GroupValueDto> = emptyList(),
)

/**
 * Quantities are Int and amounts are Double, all defaulting to zero.
 */
@Serializable
data class MonthFlowDto(
    val inQty: Int = 0,
    val outQty: Int = 0,
    val inAmt: Double = 0.0,
    val outAmt: Double = 0.0,
    val pending: Int = 0,
    val docCount: Int = 0,
)

/**
 * Only code and name are required; available and safety default to 0.
 */
@Serializable
data class LowStockAlertDto(
    val code: String,
    val name: String,
    val spec: String = "",
    val unit: String = "",
    val available: Int = 0,
    val safety: Int = 0,
)

/**
 * The mapper treats only EXPIRED as expired and any other kind as soon.
 */
@Serializable
data class ExpiryAlertDto(
    val stockCode: String,
    val code: String,
    val name: String,
    val batchNo: String = "",
    val lotNo: String = "",
    val available: Int = 0,
    val unit: String = "",
    val expiry: String = "",
    /** SOON / EXPIRED */
    val kind: String,
)

/**
 * Either list may be absent and then decodes as empty.
 */
@Serializable
data class StockAlertsDto(
    val low: List<LowStockAlertDto> = emptyList(),
    val expiry: List<ExpiryAlertDto> = emptyList(),
)

/**
 * Each block is defaulted, so even an empty JSON object decodes to a snapshot with zero stats and
 * no rows.
 */
@Serializable
data class InventoryOverviewDto(
    val stats: InventoryStatsDto = InventoryStatsDto(),
    val items: List<InventoryItemDto> = emptyList(),
    val batches: List<InventoryBatchDto> = emptyList(),
    val alerts: StockAlertsDto = StockAlertsDto(),
    val monthFlow: MonthFlowDto = MonthFlowDto(),
    val recentDocs: List<StockDocDto> = emptyList(),
)

/**
 * Same item and batch shapes as the overview, without stats or alerts.
 */
@Serializable
data class StockCatalogDto(
    val items: List<InventoryItemDto> = emptyList(),
    val batches: List<InventoryBatchDto> = emptyList(),
)

/**
 * bookQty, realQty and diff are the only nullable fields in this file and default to null. The
 * other numbers default to zero.
 */
@Serializable
data class StockDocLineDto(
    val name: String,
    val spec: String = "",
    val batchNo: String = "",
    val lotNo: String = "",
    val unit: String = "",
    val qty: Int = 0,
    val price: Double = 0.0,
    val amount: Double = 0.0,
    val bookQty: Int? = null,
    val realQty: Int? = null,
    val diff: Int? = null,
)

/**
 * status defaults to "DONE", so a document sent without a status maps to StockDocStatus.Done.
 */
@Serializable
data class StockDocDto(
    val docNo: String,
    /** IN / OUT / BACK / LOSS / CHK */
    val type: String,
    /** DONE / PENDING / APPROVING / DRAFT / DOING / VOID */
    val status: String = "DONE",
    val partner: String = "",
    val operator: String = "",
    val reviewer: String = "",
    val date: String = "",
    val ward: String = "",
    val remark: String = "",
    val purpose: String = "",
    val reason: String = "",
    val totalQty: Int = 0,
    val totalAmount: Double = 0.0,
    val lines: List<StockDocLineDto> = emptyList(),
)

/**
 * pageNum, pageSize and total are required, and total is a Long. records defaults to empty.
 */
@Serializable
data class StockDocPageDto(
    val pageNum: Int,
    val pageSize: Int,
    val total: Long,
    val records: List<StockDocDto> = emptyList(),
)
