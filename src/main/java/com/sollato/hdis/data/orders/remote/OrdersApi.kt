/*
 * Retrofit endpoints for today's medical orders and for long-term orders. It offers a filtered
 * read of today's page and a read of the long-term list. The rest are state-changing POSTs that
 * execute, revoke or cancel an order, or stop a long-term order. The write calls reply with an
 * optional JsonElement, which the repository only checks for success.
 */
package com.sollato.hdis.data.orders.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.orders.remote.dto.ExecuteOrderRequest
import com.sollato.hdis.data.orders.remote.dto.LongTermOrderDto
import com.sollato.hdis.data.orders.remote.dto.OrdersPageDto
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** 今日医嘱与长期医嘱。 */
interface OrdersApi {
    /** [filter]：All / Pending / Done。 */
    @GET("api/orders/today")
    suspend fun getTodayOrders(@Query("filter") filter: String): ApiResponse<OrdersPageDto>

    @GET("api/orders/long-term")
    suspend fun getLongTermOrders(): ApiResponse<List<LongTermOrderDto>>

    /**
     * The order id goes in the path segment, while the optional reviewer fields travel in the JSON
     * body.
     */
    @POST("api/orders/{id}/execute")
    suspend fun execute(@Path("id") id: String, @Body body: ExecuteOrderRequest): ApiResponse<JsonElement?>

    @POST("api/orders/{id}/revoke")
    suspend fun revoke(@Path("id") id: String): ApiResponse<JsonElement?>

    /** 作废。 */
    @POST("api/orders/{id}/cancel")
    suspend fun cancel(@Path("id") id: String): ApiResponse<JsonElement?>

    /**
     * Long-term orders have their own path prefix, so a stop request goes to
     * api/orders/long-term/{id}/stop rather than to the plain order routes.
     */
    @POST("api/orders/long-term/{id}/stop")
    suspend fun stopLongTerm(@Path("id") id: String): ApiResponse<JsonElement?>
}
