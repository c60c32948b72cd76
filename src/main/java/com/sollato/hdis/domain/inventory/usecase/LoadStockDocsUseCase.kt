/*
 * Loads one page of stock documents, optionally narrowed by document type and a search string,
 * through the inventory repository.
 */
package com.sollato.hdis.domain.inventory.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.common.paging.PageResult
import com.sollato.hdis.domain.inventory.model.StockDoc
import com.sollato.hdis.domain.inventory.model.StockDocType
import com.sollato.hdis.domain.inventory.repository.InventoryRepository
import javax.inject.Inject

class LoadStockDocsUseCase @Inject constructor(
    private val repository: InventoryRepository,
) {
    /**
     * The repository names these parameters pageNum and keyword; the values themselves are passed
     * through unchanged.
     */
    suspend operator fun invoke(page: Int, pageSize: Int, type: StockDocType?, query: String): AppResult<PageResult<StockDoc>> =
        repository.pageDocs(page, pageSize, type, query)
}
