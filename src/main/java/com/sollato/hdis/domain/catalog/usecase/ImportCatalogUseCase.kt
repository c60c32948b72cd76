/*
 * Uploads an Excel file into the catalog selected by the target and returns the repository's
 * counts of added, updated and failed rows.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import javax.inject.Inject

/** 上传 Excel 文件导入目录，返回新增/更新/失败统计。 */
class ImportCatalogUseCase @Inject constructor(private val repo: MasterDataRepository) {
    /**
     * The file name and bytes pass through unchanged, with no checks at this layer.
     */
    suspend operator fun invoke(target: CatalogImportTarget, fileName: String, bytes: ByteArray) =
        repo.importCatalog(target, fileName, bytes)
}
