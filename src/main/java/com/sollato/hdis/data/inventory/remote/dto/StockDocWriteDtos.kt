/*
 * Request bodies sent by StockDocWriteApi and the response it decodes. InventoryMappers builds the
 * requests from domain submissions. On an inbound line, costPrice and qty have no default and must
 * be supplied.
 */
package com.sollato.hdis.data.inventory.remote.dto

import kotlinx.serialization.Serializable

/** 入库单请求。 */
@Serializable
data class InboundDocRequest(
    val docDate: String,
    val supplier: String,
    val lines: List<InboundLineDto>,
)

/** 入库行：batchNo 为空时按新批次登记。 */
@Serializable
data class InboundLineDto(
    val stockCode: String,
    val batchNo: String,
    val lotNo: String = "",
    val spec: String = "",
    val expiry: String = "",
    val produceDate: String = "",
    val ybLevel: String = "",
    val costPrice: Double,
    val price: Double = 0.0,
    val qty: Int,
)

/** 出库 / 退回 / 报损 / 盘点共用的请求。 */
@Serializable
data class AdjustDocRequest(
    val docDate: String,
    val remark: String,
    val lines: List<AdjustLineDto>,
)

/**
 * Carries only a batch and a quantity; the endpoint supplies the document kind.
 */
@Serializable
data class AdjustLineDto(val batchNo: String, val qty: Int)

/**
 * The server's reply to any submission: just the document number.
 */
@Serializable
data class StockDocSubmitResultDto(val docNo: String)
