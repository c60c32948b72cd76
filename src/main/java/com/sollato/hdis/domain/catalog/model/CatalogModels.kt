/*
 * Shared catalog types: consumable categories, import targets, import results, form dropdown
 * options, and the bundle behind the four master-data tabs.
 */
package com.sollato.hdis.domain.catalog.model

/** 耗材/药品类别。 */
enum class ConsumableCategory(val label: String) {
    Material("耗材"),
    Drug("药品"),
}

/** Excel 导入/模板下载的目录类别。 */
enum class CatalogImportTarget { Consumable, Batch, ChargeItem, OrderTemplate }

/** 一次 Excel 导入的结果；[errors] 为被拒行的说明。 */
data class ImportResult(
    val total: Int,
    val created: Int,
    val updated: Int,
    val failed: Int,
    val errors: List<String> = emptyList(),
)

/** 录入表单的下拉选项。 */
data class CatalogFormOptions(
    val units: List<String>,
    val ybLevels: List<String>,
) {
    companion object {
        /**
         * A shared instance with both option lists empty, for use wherever no options are
         * available.
         */
        val EMPTY = CatalogFormOptions(emptyList(), emptyList())
    }
}

/** 基础维护四个 Tab 的全量数据。 */
data class MasterData(
    val consumables: List<Consumable>,
    val batches: List<ConsumableBatch>,
    val charges: List<ChargeItem>,
    val templates: List<OrderTemplate>,
)
