/*
 * Read-only catalog contract: master data and form options for the maintenance screens, plus the
 * order-entry catalog and the batch lists for each consumable.
 */
package com.sollato.hdis.domain.catalog.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.catalog.model.CatalogFormOptions
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.MasterData
import com.sollato.hdis.domain.catalog.model.OrderEntryCatalog

/** 目录读取：基础维护全量数据与表单选项；医嘱录入的目录与批次。 */
interface CatalogRepository {
    suspend fun loadMasterData(): AppResult<MasterData>

    suspend fun loadFormOptions(): AppResult<CatalogFormOptions>

    // —— 医嘱录入 ——
    suspend fun getOrderEntryCatalog(): AppResult<OrderEntryCatalog>
    /**
     * Batches are fetched by consumable code, the same value a draft line exposes as
     * consumableCode.
     */
    suspend fun getOrderEntryBatches(consumableCode: String): AppResult<List<ConsumableBatch>>
    // —— 医嘱录入 end ——
}
