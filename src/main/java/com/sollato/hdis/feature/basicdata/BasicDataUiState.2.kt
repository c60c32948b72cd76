package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.CatalogFormOptions
import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.domain.catalog.model.ImportResult
import com.sollato.hdis.domain.catalog.model.OrderTemplate

/**
 * The defaults describe the first load: loading, no filters, and the consumable tab. A null form
 * or pending field means that dialog is closed.
 */
data class BasicDataUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val canManage: Boolean = false,
    val tab: MasterTab = MasterTab.ConsumableInfo,
    val consumables: List<Consumable> = emptyList(),
    val batches: List<ConsumableBatch> = emptyList(),
    val charges: List<ChargeItem> = emptyList(),
    val templates: List<OrderTemplate> = emptyList(),
    val options: CatalogFormOptions = CatalogFormOptions.EMPTY,
    val consumableQuery: String = "",
    val consumableCategory: ConsumableCategory? = null,
    val batchQuery: String = "",
    val chargeQuery: String = "",
    val dictQuery: String = "",
    val selectedTemplateCode: String? = null,
    val editingConsumable: ConsumableForm? = null,
    val editingCharge: ChargeForm? = null,
    /** 库存批次新增/编辑表单；null 表示未打开。 */
    val editingBatch: BatchForm? = null,
    /** 待二次确认删除的批次；null 表示不显示确认框。 */
    val pendingDeleteBatch: ConsumableBatch? = null,
    /** 字典模板编辑表单；null 表示未打开。 */
    val editingTemplate: TemplateForm? = null,
    val pendingDelete: PendingDelete? = null,
    /** 字典绑定/解绑编辑态，null 表示未打开。 */
    val dictBind: DictBindState? = null,
    val isSaving: Boolean = false,
    val saveError: String? = null,
    /** 正在上传导入文件。 */
    val isImporting: Boolean = false,
    /** 最近一次导入结果；null 表示无结果。 */
    val importResult: ImportResult? = null,
    /** 正在下载导入模板。 */
    val isDownloadingTemplate: Boolean = false,
    /** 模板下载完成后已保存的文件名。 */
    val templateSavedName: String? = null,
) {
    /**
     * A null category lets every category through. Otherwise an item must match both the category
     * and the text query.
     */
    val filteredConsumables: List<Consumable>
        get() = consumables.filter { c ->
            (consumableCategory == null || c.category == consumableCategory) &&
                c.matches(consumableQuery)
        }

    /**
     * Like the other filtered lists, this is recomputed on every read and never cached.
     */
    val filteredBatches: List<ConsumableBatch>
        get() = batches.filter { it.matches(batchQuery) }

    /**
     * An empty or unmatched query depends entirely on the behaviour of `matches`.
     */
    val filteredCharges: List<ChargeItem>
        get() = charges.filter { it.matches(chargeQuery) }

    // —— 字典模板 ——
    val filteredTemplates: List<OrderTemplate>
        get() = templates.filter { it.matches(dictQuery) }

    /** 当前选中的模板（按 [selectedTemplateCode] 命中；缺省落到过滤后首项）。 */
    val selectedTemplate: OrderTemplate?
        get() = templates.firstOrNull { it.code == selectedTemplateCode }
            ?: filteredTemplates.firstOrNull()

    /** 当前 TAB 是否为空态（无数据且非加载/非错误）。 */
    fun isCurrentTabEmpty(): Boolean = !isLoading && error == null && when (tab) {
        // Emptiness is judged on the filtered list, so a query with no hits shows the empty state
        // even when the raw list has rows.
        MasterTab.ConsumableInfo -> filteredConsumables.isEmpty()
        MasterTab.Batch -> filteredBatches.isEmpty()
        MasterTab.Charge -> filteredCharges.isEmpty()
        MasterTab.Dict -> filteredTemplates.isEmpty()
    }
}
