/*
 * Retrofit endpoint that posts a new order request. The reply's payload is left as raw JSON that
 * may be null.
 */
package com.sollato.hdis.data.catalog.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.catalog.remote.dto.NewOrderRequest
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.POST

/** 提交开立医嘱。 */
interface OrderEntryApi {
    @POST("api/order-entry/orders")
    suspend fun submit(@Body body: NewOrderRequest): ApiResponse<JsonElement?>
}
