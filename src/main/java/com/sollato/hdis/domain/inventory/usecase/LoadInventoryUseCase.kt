/*
 * Loads the whole inventory-page snapshot in a single repository call, with no partial loading or
 * caching at this layer.
 */
package com.sollato.hdis.domain.inventory.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.inventory.model.InventorySnapshot
import com.sollato.hdis.domain.inventory.repository.InventoryRepository
import javax.inject.Inject

class LoadInventoryUseCase @Inject constructor(
    private val repository: InventoryRepository,
) {
    suspend operator fun invoke(): AppResult<InventorySnapshot> = repository.getOverview()
}
