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
)
