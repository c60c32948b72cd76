package com.sollato.hdis.domain.catalog.model

/** 耗材/药品类别。 */
enum class ConsumableCategory(val label: String) {
    Material("耗材"),
    Drug("药品"),
}

/** Excel 导入/模板下载的目录类别。 */
enum class CatalogImportTarget { Consumable, Batch, ChargeItem, OrderTemplate }

/** 耗材/药品字典条目。 */
data class Consumable(
    val code: String,
    val name: String,
    val category: ConsumableCategory,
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
    /** 常用耗材（列表上标「常用」）。 */
    val common: Boolean = false,
)

/** 耗材库存批次；stockCode 为库存编码（主键）。 */
data class ConsumableBatch(
    val stockCode: String,
    val batchNo: String,
    val lotNo: String,
    val consumableCode: String,
    val name: String,
    val spec: String,
    val factory: String,
    val supplier: String,
    val purchasePrice: Double,
    val retailPrice: Double,
    val available: Int,
    val expiry: String,
    val produceDate: String,
    val ybLevel: String,
    val status: String,
    /** 已开医嘱占用数量。 */
    val reserved: Int = 0,
    /** 可开数量（可用 − 占用），可能为负。 */
    val openable: Int = 0,
)

/** 收费项目。 */
data class ChargeItem(
    val code: String,
    val name: String,
    val unit: String,
    val price: Double,
    val ybCode: String = "",
    val ybName: String = "",
    val ybCategory: String = "",
    /** 关联的材料类耗材编码，空为不关联。 */
    val linkCode: String = "",
    val menteDefault: Boolean = false,
) {
    val hasLinkedConsumable: Boolean get() = linkCode.isNotBlank()
}

/** 医嘱模板绑定的一条收费项目。 */
data class ChargeBinding(val chargeCode: String, val qty: Int)

/** 医嘱字典条目（医嘱模板）及其绑定的收费项目。 */
data class OrderTemplate(
    val code: String,
    val name: String,
    val pinyin: String,
    val charges: List<ChargeBinding> = emptyList(),
    val createTime: String = "",
)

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
