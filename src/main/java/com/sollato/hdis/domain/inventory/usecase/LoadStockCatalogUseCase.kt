/*
 * Fetches the items and batches offered when drafting a stock document, forwarding to the
 * inventory repository and returning the result unchanged.
 */
package com.sollato.hdis.domain.inventory.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.inventory.model.StockCatalog
import com.sollato.hdis.domain.inventory.repository.InventoryRepository
import javax.inject.Inject

class LoadStockCatalogUseCase @Inject constructor(
    private val repository: InventoryRepository,
) {
    suspend operator fun invoke(): AppResult<StockCatalog> = repository.getCatalog()
}
