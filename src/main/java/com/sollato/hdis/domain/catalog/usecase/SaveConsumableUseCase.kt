/*
 * Saves a consumable or drug through the master-data repository; the caller's isNew flag selects
 * insert or update.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import javax.inject.Inject

/** 新增或修改耗材/药品。 */
class SaveConsumableUseCase @Inject constructor(private val repo: MasterDataRepository) {
    suspend operator fun invoke(consumable: Consumable, isNew: Boolean) = repo.saveConsumable(consumable, isNew)
}
