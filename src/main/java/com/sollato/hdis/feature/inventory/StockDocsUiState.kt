/*
 * Immutable screen state for stock documents: a paged document list with its total count and
 * more-page flags, the inventory items and batches used to build entries, the type and text
 * filters, an open detail document, and entry-submission progress and error.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.catalog.model.CatalogFormOptions
import com.sollato.hdis.domain.inventory.model.InventoryBatch
import com.sollato.hdis.domain.inventory.model.InventoryItem
import com.sollato.hdis.domain.inventory.model.StockDoc
import com.sollato.hdis.domain.inventory.model.StockDocType

/**
 * 批次库存 + 单据管理的页面状态。
 *
 * [batchesOf] 按物品取批次。
 */
data class StockDocsUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val docs: List<StockDoc> = emptyList(),
    val total: Long = 0L,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val items: List<InventoryItem> = emptyList(),
    val batches: List<InventoryBatch> = emptyList(),
    /** 医保等级列表。 */
    val ybLevels: List<String> = CatalogFormOptions.EMPTY.ybLevels,
    val typeFilter: StockDocType? = null,
    val query: String = "",
    val canManage: Boolean = false,
    val detail: StockDoc? = null,
    val showTypePicker: Boolean = false,
    val entryType: StockDocType? = null,
    val submitting: Boolean = false,
    val submitError: String? = null,
) {
    /**
     * True only once loading has finished with no error and no documents, e.g. isLoading=false,
     * error=null, docs=[] gives true; any non-null error gives false, so a failed load is not
     * reported as an empty list.
     */
    val isEmpty: Boolean get() = !isLoading && error == null && docs.isEmpty()

    /** 指定物品的批次（按过期日升序）。 */
    fun batchesOf(code: String): List<InventoryBatch> =
        batches.filter { it.consumableCode == code }.sortedBy { it.expiry }
}
