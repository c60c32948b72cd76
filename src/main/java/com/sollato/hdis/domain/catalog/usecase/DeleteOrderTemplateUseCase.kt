/*
 * Deletes one order template by its code and returns whatever the master-data repository reports
 * for that delete.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import javax.inject.Inject

/** 删除医嘱模板。 */
class DeleteOrderTemplateUseCase @Inject constructor(private val repo: MasterDataRepository) {
    suspend operator fun invoke(code: String) = repo.deleteOrderTemplate(code)
}
