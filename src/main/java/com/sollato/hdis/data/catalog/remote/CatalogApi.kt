/*
 * Retrofit declarations for the catalog service. Master data and form options each come back in a
 * single call. Consumables, batches, charge items and order templates each have create, update and
 * delete, with the record's code or stock code as a path segment. Writes return untyped
 * JsonElement? data, so callers learn only success or failure from the ApiResponse envelope. The
 * Excel import template is a streamed ResponseBody outside the envelope, which its caller must
 * read and close.
 */
package com.sollato.hdis.data.catalog.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.catalog.remote.dto.CatalogOptionsDto
import com.sollato.hdis.data.catalog.remote.dto.ChargeItemDto
import com.sollato.hdis.data.catalog.remote.dto.ConsumableBatchDto
import com.sollato.hdis.data.catalog.remote.dto.ConsumableDto
import com.sollato.hdis.data.catalog.remote.dto.ImportResultDto
import com.sollato.hdis.data.catalog.remote.dto.MasterDataDto
import com.sollato.hdis.data.catalog.remote.dto.OrderEntryCatalogDto
import com.sollato.hdis.data.catalog.remote.dto.OrderTemplateDto
import kotlinx.serialization.json.JsonElement
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/** 目录（耗材、批次、收费项目、医嘱模板）接口：基础维护与医嘱录入共用。 */
interface CatalogApi {
    @GET("api/catalog/master-data")
    suspend fun masterData(): ApiResponse<MasterDataDto>

    @GET("api/catalog/options")
    suspend fun options(): ApiResponse<CatalogOptionsDto>

    /**
     * Creates send the whole DTO; any data in the reply is left untyped.
     */
    @POST("api/catalog/consumables")
    suspend fun createConsumable(@Body body: ConsumableDto): ApiResponse<JsonElement?>

    /**
     * The path code selects the record to change, and the body is the edited object converted with
     * toDto.
     */
    @PUT("api/catalog/consumables/{code}")
    suspend fun updateConsumable(@Path("code") code: String, @Body body: ConsumableDto): ApiResponse<JsonElement?>

    @DELETE("api/catalog/consumables/{code}")
    suspend fun deleteConsumable(@Path("code") code: String): ApiResponse<JsonElement?>

    @POST("api/catalog/batches")
    suspend fun createBatch(@Body body: ConsumableBatchDto): ApiResponse<JsonElement?>

    /**
     * Batches are addressed by stockCode rather than by the consumable code they belong to.
     */
    @PUT("api/catalog/batches/{stockCode}")
    suspend fun updateBatch(@Path("stockCode") stockCode: String, @Body body: ConsumableBatchDto): ApiResponse<JsonElement?>

    @DELETE("api/catalog/batches/{stockCode}")
    suspend fun deleteBatch(@Path("stockCode") stockCode: String): ApiResponse<JsonElement?>

    @POST("api/catalog/charge-items")
    suspend fun createChargeItem(@Body body: ChargeItemDto): ApiResponse<JsonElement?>

    @PUT("api/catalog/charge-items/{code}")
    suspend fun updateChargeItem(@Path("code") code: String, @Body body: ChargeItemDto): ApiResponse<JsonElement?>

    @DELETE("api/catalog/charge-items/{code}")
    suspend fun deleteChargeItem(@Path("code") code: String): ApiResponse<JsonElement?>

    @POST("api/catalog/order-templates")
    suspend fun createOrderTemplate(@Body body: OrderTemplateDto): ApiResponse<JsonElement?>

    @PUT("api/catalog/order-templates/{code}")
    suspend fun updateOrderTemplate(@Path("code") code: String, @Body body: OrderTemplateDto): ApiResponse<JsonElement?>

    /**
     * Deletes carry only the path key and send no body.
     */
    @DELETE("api/catalog/order-templates/{code}")
    suspend fun deleteOrderTemplate(@Path("code") code: String): ApiResponse<JsonElement?>

    /** 上传 Excel（multipart 的 file 部分）导入 [target] 类目录。 */
    @Multipart
    @POST("api/catalog/import/{target}")
    suspend fun importCatalog(@Path("target") target: String, @Part file: MultipartBody.Part): ApiResponse<ImportResultDto>

    /** Excel 导入模板（.xlsx 文件本身，不走信封）。 */
    @Streaming
    @GET("api/catalog/import/{target}/template")
    suspend fun importTemplate(@Path("target") target: String): ResponseBody

    // —— 医嘱录入 ——
    /** 开立医嘱用的目录与患者（今日在治 + 全部在管）。 */
    @GET("api/order-entry/catalog")
    suspend fun getOrderEntryCatalog(): ApiResponse<OrderEntryCatalogDto>

    /** 某耗材有库存的批次，先到期的在前。 */
    @GET("api/order-entry/batches")
    suspend fun getOrderEntryBatches(@Query("consumableCode") consumableCode: String): ApiResponse<List<ConsumableBatchDto>>
    // —— 医嘱录入 end ——
}
