package com.sollato.hdis.domain.catalog.model

/** 耗材/药品。 */
data class Consumable(
    val code: String,
    val name: String,
    val category: ConsumableCategory = ConsumableCategory.Material,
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
    /** 常用耗材（列表上标「常用」）。 */
    val common: Boolean = false,
    // —— 基础维护 ——
    val approvalNo: String = "",
    val isMente: Boolean = false,
    val group: String = "",
    val stockUnit: String = "",
    val convRatio: Int = 1,
    val allowSplit: Boolean = false,
    val doseUnit: String = "",
    val baseContent: String = "",
    val ybName: String = "",
    val ybLevel: String = "",
    val active: Boolean = true,
)
