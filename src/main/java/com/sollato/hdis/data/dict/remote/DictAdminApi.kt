/*
 * Retrofit endpoints for dictionary administration: list types, list the items of one type, and
 * create or update an item. Reads return typed lists inside the envelope. Writes return an
 * envelope whose payload stays raw JSON that may be null.
 */
package com.sollato.hdis.data.dict.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.dict.remote.dto.DictEntryDto
import com.sollato.hdis.data.dict.remote.dto.DictTypeDto
import com.sollato.hdis.data.dict.remote.dto.SaveDictItemRequest
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** 基础字典维护接口。 */
interface DictAdminApi {
    /**
     * Lists the dictionary types. Their codes are what items takes in its path.
     */
    @GET("api/dict-admin/types")
    suspend fun types(): ApiResponse<List<DictTypeDto>>

    /** 类目下全部选项（含停用）。 */
    @GET("api/dict-admin/types/{typeCode}/items")
    suspend fun items(@Path("typeCode") typeCode: String): ApiResponse<List<DictEntryDto>>

    /**
     * Create is reached only with a body whose id is null, as chosen in
     * DictAdminRepositoryImpl.saveItem.
     */
    @POST("api/dict-admin/items")
    suspend fun createItem(@Body body: SaveDictItemRequest): ApiResponse<JsonElement?>

    /**
     * Update sends the item id in the path as well as in the body.
     */
    @PUT("api/dict-admin/items/{id}")
    suspend fun updateItem(@Path("id") id: String, @Body body: SaveDictItemRequest): ApiResponse<JsonElement?>
}
