/*
 * Fetches the Excel import template for one catalog target as raw .xlsx bytes, delegating entirely
 * to the master-data repository.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import javax.inject.Inject

/** 下载某类目录的 Excel 导入模板（.xlsx 字节）。 */
class DownloadImportTemplateUseCase @Inject constructor(private val repo: MasterDataRepository) {
    suspend operator fun invoke(target: CatalogImportTarget) = repo.downloadImportTemplate(target)
}
