/*
 * Sends one batch to the master-data repository, which decides insert or update from the batch
 * itself rather than from a flag.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import javax.inject.Inject

/** 新增（stockCode 为空）或修改耗材批次。 */
class SaveBatchUseCase @Inject constructor(private val repo: MasterDataRepository) {
    suspend operator fun invoke(batch: ConsumableBatch) = repo.saveBatch(batch)
}
