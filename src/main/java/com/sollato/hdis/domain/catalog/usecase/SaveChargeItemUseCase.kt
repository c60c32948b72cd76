/*
 * Saves a charge item through the master-data repository; the caller's isNew flag, not the item,
 * selects insert or update.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import javax.inject.Inject

/** 新增或修改收费项目。 */
class SaveChargeItemUseCase @Inject constructor(private val repo: MasterDataRepository) {
    suspend operator fun invoke(item: ChargeItem, isNew: Boolean) = repo.saveChargeItem(item, isNew)
}
