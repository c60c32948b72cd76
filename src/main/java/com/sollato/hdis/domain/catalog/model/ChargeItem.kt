/*
 * Charge item record; its only logic decides whether it links to a consumable.
 */
package com.sollato.hdis.domain.catalog.model

/** 收费项目；[linkCode] 非空时关联一种耗材（开立时需选该耗材批次）。 */
data class ChargeItem(
    val code: String,
    val name: String,
    val unit: String = "",
    val price: Double = 0.0,
    val ybCode: String = "",
    val linkCode: String = "",
    val category: String = "",
    /** 默认门特。 */
    val menteDefault: Boolean = false,
    // —— 基础维护 ——
    val ybName: String = "",
    val ybCategory: String = "",
) {
    /**
     * isNotBlank treats a linkCode of only whitespace as no link.
     */
    val hasLinkedConsumable: Boolean get() = linkCode.isNotBlank()
}
