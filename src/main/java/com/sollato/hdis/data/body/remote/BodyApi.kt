/*
 * Retrofit declarations for body-composition records: a paged list with an optional keyword,
 * creating a record, and setting the dry weight of one record by id.
 */
package com.sollato.hdis.data.body.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.body.remote.dto.BodyCompositionDto
import com.sollato.hdis.data.body.remote.dto.BodyCompositionPageDto
import com.sollato.hdis.data.body.remote.dto.BodyCompositionRequest
import com.sollato.hdis.data.body.remote.dto.SetDryWeightRequest
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BodyApi {
    /**
     * keyword defaults to null, and Retrofit omits a null query parameter, so the request then has
     * no keyword at all.
     */
    @GET("api/body/records")
    suspend fun list(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyword") keyword: String? = null,
    ): ApiResponse<BodyCompositionPageDto>

    @POST("api/body/records")
    suspend fun create(@Body body: BodyCompositionRequest): ApiResponse<BodyCompositionDto>

    /**
     * The reply data is an untyped JsonElement?, because callers only check for success.
     */
    @PUT("api/body/records/{id}/dry-weight")
    suspend fun setDryWeight(@Path("id") recordId: String, @Body body: SetDryWeightRequest): ApiResponse<JsonElement?>
}
