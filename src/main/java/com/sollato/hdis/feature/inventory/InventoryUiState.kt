/*
 * Holds the inventory screen's state as one immutable snapshot, with defaults for the loading and
 * empty cases. The detail lists are getters that are computed again on every read. Each read
 * combines the raw items or batches with the group filter, the low-stock flag and the search text,
 * so changing any of these inputs only needs a copy of the state.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryBatch
import com.sollato.hdis.domain.inventory.model.InventoryItem
import com.sollato.hdis.domain.inventory.model.InventoryStats
import com.sollato.hdis.domain.inventory.model.MonthFlow
import com.sollato.hdis.domain.inventory.model.StockAlerts
import com.sollato.hdis.domain.inventory.model.StockDoc
import com.sollato.hdis.domain.inventory.model.StockGroup

/**
 * 库存页唯一 UI 状态容器。
 *
 * 排序 / 过滤后的列表通过 [filteredItems] / [filteredBatches]、`isDetailEmpty` 派生，
 * 不持久化重复 List。
 */
data class InventoryUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val tab: InventoryTab = InventoryTab.Overview,
    val stats: InventoryStats = InventoryStats(0, 0, 0.0, 0.0, 0, 0, 0, emptyList()),
    val items: List<InventoryItem> = emptyList(),
    val batches: List<InventoryBatch> = emptyList(),
    val alerts: StockAlerts = StockAlerts(emptyList(), emptyList()),
    val monthFlow: MonthFlow = MonthFlow(0, 0, 0.0, 0.0, 0, 0),
    val recentDocs: List<StockDoc> = emptyList(),
    /* ---- 盘点单搜索 + 列列表 ---- */
    val detailQuery: String = "",
    /** 大类筛选 —— null=全部，否则只显示 group 匹配的行。 */
    val detailGroup: StockGroup? = null,
    val detailView: DetailView = DetailView.Sku,
    val onlyLow: Boolean = false,
    val alertTab: AlertTab = AlertTab.Low,
) {
    /** 当前列视图下可展示的全部行（按大类筛选 + 搜索过滤 + 仅看低库存）。 */
    val filteredItems: List<InventoryItem>
        get() = items.filter { item ->
            (detailGroup == null || item.group == detailGroup) &&
                (!onlyLow || item.low) &&
                matches(item, detailQuery)
        }

    /**
     * Unlike filteredItems, batches ignore onlyLow, so only the group filter and the batch search
     * apply here.
     */
    val filteredBatches: List<InventoryBatch>
        get() = batches.filter { batch ->
            (detailGroup == null || batch.group == detailGroup) &&
                matches(batch, detailQuery)
        }

    /**
     * This is true only after loading has finished without an error, so a loading or failed screen
     * never reports an empty list.
     */
    val isDetailEmpty: Boolean
        get() = !isLoading && error == null && when (detailView) {
            // Each read runs the whole filter again rather than reusing an earlier result.
            DetailView.Sku -> filteredItems.isEmpty()
            DetailView.Batch -> filteredBatches.isEmpty()
        }
}

/** 商品搜索的简单匹配：按名称 / 编码 / 拼音命中即可。 */
private fun matches(item: InventoryItem, q: String): Boolean {
    // A blank query, such as one of only spaces, matches every item.
    if (q.isBlank()) return true
    // Lowercasing both sides makes this a case-insensitive substring test; for example, the query
    // "AB" matches the code "xab1".
    val s = q.lowercase()
    return item.name.lowercase().contains(s) ||
        item.code.lowercase().contains(s) ||
        item.pinyin.lowercase().contains(s)
}

/** 批次搜索的简单匹配：按名称 / 批号 / 生产批号命中即可。 */
private fun matches(batch: InventoryBatch, q: String): Boolean {
    // A blank query keeps every batch, the same as the item matcher.
    if (q.isBlank()) return true
    val s = q.lowercase()
    return batch.name.lowercase().contains(s) ||
        batch.batchNo.lowercase().contains(s) ||
        batch.lotNo.lowercase().contains(s)
}
