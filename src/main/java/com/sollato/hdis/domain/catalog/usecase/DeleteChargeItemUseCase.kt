/*
 * Forwards deletion by item code to the repository and returns its AppResult unchanged, with no
 * checks of its own.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import javax.inject.Inject

/** 删除收费项目。 */
class DeleteChargeItemUseCase @Inject constructor(private val repo: MasterDataRepository) {
    suspend operator fun invoke(code: String) = repo.deleteChargeItem(code)
}
