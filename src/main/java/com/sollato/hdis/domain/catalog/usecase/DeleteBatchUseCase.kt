/*
 * Adds no checks of its own; the repository's AppResult is returned unchanged, with its type
 * inferred from that call.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import javax.inject.Inject

/** 按库存编码删除批次。 */
class DeleteBatchUseCase @Inject constructor(private val repo: MasterDataRepository) {
    suspend operator fun invoke(stockCode: String) = repo.deleteBatch(stockCode)
}
