package com.sollato.hdis.domain.catalog.model

/** 耗材/药品。 */
data class Consumable(
    val code: String,
    val name: String,
    val spec: String = "",
    val pinyin: String = "",
    val factory: String = "",
    /** 发药单位。 */
    val dispenseUnit: String = "",
    val ybCode: String = "",
    /** 库存单位。 */
    val unit: String = "",
    /** 各批次可用数量之和。 */
    val stock: Int = 0,
    val price: Double = 0.0,
    val common: Boolean = false,
)
