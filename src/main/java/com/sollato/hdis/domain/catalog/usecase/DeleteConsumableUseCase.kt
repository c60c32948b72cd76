/*
 * Deletes one consumable or drug by its code, passing the call straight to the master-data
 * repository.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import javax.inject.Inject

/** 删除耗材/药品。 */
class DeleteConsumableUseCase @Inject constructor(private val repo: MasterDataRepository) {
    suspend operator fun invoke(code: String) = repo.deleteConsumable(code)
}
