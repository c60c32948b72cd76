/*
 * Delegates to the catalog repository for the complete master data, with no paging or filtering
 * added.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.repository.CatalogRepository
import javax.inject.Inject

/** 加载基础维护四个 Tab 的全量数据。 */
class LoadMasterDataUseCase @Inject constructor(private val repo: CatalogRepository) {
    suspend operator fun invoke() = repo.loadMasterData()
}
