package com.sollato.hdis.domain.catalog.model

/** 耗材批次（库存以批次计）。 */
data class ConsumableBatch(
    val stockCode: String,
    val batchNo: String,
    val lotNo: String = "",
    val consumableCode: String = "",
    val factory: String = "",
    val supplier: String = "",
    val unit: String = "",
    val retailPrice: Double = 0.0,
    val available: Int = 0,
    /** 有效期 yyyy-MM-dd。 */
    val expiry: String = "",
    // —— 基础维护 ——
    val name: String = "",
    val spec: String = "",
    val purchasePrice: Double = 0.0,
    val produceDate: String = "",
    val ybLevel: String = "",
    val status: String = "",
    /** 已开医嘱占用数量。 */
    val reserved: Int = 0,
    /** 可开数量（可用 − 占用），可能为负。 */
    val openable: Int = 0,
)
