/*
 * Retrofit endpoints that read inventory: the overview snapshot, paged stock documents, and the
 * catalog used to start a document. Every call suspends and returns an ApiResponse, which the
 * repository unwraps through safeApiCall. Retrofit drops null query values, which is how
 * unfiltered requests are sent.
 */
package com.sollato.hdis.data.inventory.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.inventory.remote.dto.InventoryOverviewDto
import com.sollato.hdis.data.inventory.remote.dto.StockCatalogDto
import com.sollato.hdis.data.inventory.remote.dto.StockDocPageDto
import retrofit2.http.GET
import retrofit2.http.Query

interface InventoryApi {
    /** 库存总览：统计、品种、批次、预警、本月出入库、最近单据。 */
    @GET("api/inventory/overview")
    suspend fun overview(): ApiResponse<InventoryOverviewDto>

    /** 单据分页；type / keyword 为空时不过滤。 */
    @GET("api/inventory/docs")
    suspend fun docs(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: String? = null,
        @Query("keyword") keyword: String? = null,
    ): ApiResponse<StockDocPageDto>

    /** 发起单据用的品种 + 批次。 */
    @GET("api/inventory/catalog")
    suspend fun catalog(): ApiResponse<StockCatalogDto>
}
