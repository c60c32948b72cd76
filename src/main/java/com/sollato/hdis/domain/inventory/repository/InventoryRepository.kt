/*
 * Read contract behind the inventory page: a single overview load, a paged and filterable list of
 * documents, and the item-plus-batch catalog used when starting a document.
 */
package com.sollato.hdis.domain.inventory.repository

import com.sollato.hdis.core.common.paging.PageResult
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.inventory.model.InventorySnapshot
import com.sollato.hdis.domain.inventory.model.StockCatalog
import com.sollato.hdis.domain.inventory.model.StockDoc
import com.sollato.hdis.domain.inventory.model.StockDocType

/** 库存总览、单据列表与发起单据用的目录。 */
interface InventoryRepository {
    suspend fun getOverview(): AppResult<InventorySnapshot>

    /**
     * LoadStockDocsUseCase passes its page and query straight into pageNum and keyword.
     */
    suspend fun pageDocs(pageNum: Int, pageSize: Int, type: StockDocType?, keyword: String): AppResult<PageResult<StockDoc>>

    suspend fun getCatalog(): AppResult<StockCatalog>
}
