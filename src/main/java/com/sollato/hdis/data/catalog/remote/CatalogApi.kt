package com.sollato.hdis.data.catalog.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.catalog.remote.dto.ConsumableBatchDto
import com.sollato.hdis.data.catalog.remote.dto.OrderEntryCatalogDto
import retrofit2.http.GET
import retrofit2.http.Query

/** 基础数据（收费项目、耗材及批次、医嘱字典）。 */
interface CatalogApi {
    // —— 医嘱录入 ——
    /** 开立医嘱用的目录与患者（今日在治 + 全部在管）。 */
    @GET("api/order-entry/catalog")
    suspend fun getOrderEntryCatalog(): ApiResponse<OrderEntryCatalogDto>

    /** 某耗材有库存的批次，先到期的在前。 */
    @GET("api/order-entry/batches")
    suspend fun getOrderEntryBatches(@Query("consumableCode") consumableCode: String): ApiResponse<List<ConsumableBatchDto>>
    // —— 医嘱录入 end ——
}
