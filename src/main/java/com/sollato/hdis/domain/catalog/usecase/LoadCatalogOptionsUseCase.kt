/*
 * Forwards to the catalog repository's form-options query, adding no filtering or caching of its
 * own.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.repository.CatalogRepository
import javax.inject.Inject

/** 加载录入表单的下拉选项（单位、医保等级）。 */
class LoadCatalogOptionsUseCase @Inject constructor(private val repo: CatalogRepository) {
    suspend operator fun invoke() = repo.loadFormOptions()
}
