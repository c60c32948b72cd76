package com.sollato.hdis.domain.catalog.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.OrderEntryCatalog

/** 收费项目、耗材及批次、医嘱字典等基础数据。 */
interface CatalogRepository {
    // —— 医嘱录入 ——
    suspend fun getOrderEntryCatalog(): AppResult<OrderEntryCatalog>
    suspend fun getOrderEntryBatches(consumableCode: String): AppResult<List<ConsumableBatch>>
    // —— 医嘱录入 end ——
}
