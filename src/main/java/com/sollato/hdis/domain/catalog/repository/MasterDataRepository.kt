/*
 * Write contract for master data. It saves and deletes each catalog type, imports a spreadsheet
 * file, and downloads a blank import template for a chosen target.
 */
package com.sollato.hdis.domain.catalog.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.ImportResult
import com.sollato.hdis.domain.catalog.model.OrderTemplate

/** 基础数据维护：耗材、批次、收费项目、医嘱模板的增改删与 Excel 导入。 */
interface MasterDataRepository {
    /**
     * isNew tells the implementation whether to create or update; the record with its code is
     * passed in both cases.
     */
    suspend fun saveConsumable(consumable: Consumable, isNew: Boolean): AppResult<Unit>

    suspend fun saveChargeItem(item: ChargeItem, isNew: Boolean): AppResult<Unit>

    suspend fun saveOrderTemplate(template: OrderTemplate, isNew: Boolean): AppResult<Unit>

    /** stockCode 为空即新增（库存编码、批次号由系统生成）。 */
    suspend fun saveBatch(batch: ConsumableBatch): AppResult<Unit>

    /**
     * Batches are deleted by stockCode, while the other catalog types are deleted by their code.
     */
    suspend fun deleteBatch(stockCode: String): AppResult<Unit>

    suspend fun deleteConsumable(code: String): AppResult<Unit>

    suspend fun deleteChargeItem(code: String): AppResult<Unit>

    suspend fun deleteOrderTemplate(code: String): AppResult<Unit>

    /**
     * Takes the raw file bytes together with the file name. Rejected rows are counted in the
     * returned ImportResult.
     */
    suspend fun importCatalog(target: CatalogImportTarget, fileName: String, bytes: ByteArray): AppResult<ImportResult>

    /**
     * Returns the template file contents as raw bytes.
     */
    suspend fun downloadImportTemplate(target: CatalogImportTarget): AppResult<ByteArray>
}
