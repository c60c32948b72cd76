/*
 * Implements OrdersRepository on top of OrdersApi. Reads run safeApiCall once and map a Success
 * into domain objects. Every write (execute, revoke, cancel, stop) goes through the private write
 * helper, which adds retryOnNetwork and reduces success to Unit. Both paths return Failures
 * unchanged.
 */
package com.sollato.hdis.data.orders.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.core.network.retryOnNetwork
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.orders.mapper.toDomain
import com.sollato.hdis.data.orders.remote.OrdersApi
import com.sollato.hdis.data.orders.remote.dto.ExecuteOrderRequest
import com.sollato.hdis.domain.orders.LongTermOrder
import com.sollato.hdis.domain.orders.OrderFilter
import com.sollato.hdis.domain.orders.OrdersRepository
import com.sollato.hdis.domain.orders.OrdersSnapshot
import javax.inject.Inject
import kotlinx.serialization.json.JsonElement

class OrdersRepositoryImpl @Inject constructor(
    private val api: OrdersApi,
) : OrdersRepository {

    /**
     * The filter's enum name is sent as the query value. The same filter also goes to the mapper,
     * so a reply without activeFilter still reports the requested tab.
     */
    override suspend fun getOrders(filter: OrderFilter): AppResult<OrdersSnapshot> =
        when (val r = safeApiCall { api.getTodayOrders(filter.name) }) {
            is AppResult.Success -> AppResult.Success(r.data.toDomain(filter))
            is AppResult.Failure -> r
        }

    override suspend fun getLongTermOrders(): AppResult<List<LongTermOrder>> =
        when (val r = safeApiCall { api.getLongTermOrders() }) {
            is AppResult.Success -> AppResult.Success(r.data.map { it.toDomain() })
            is AppResult.Failure -> r
        }

    /**
     * The nullable reviewer arguments go straight into the request body; this method requires
     * neither of them.
     */
    override suspend fun executeOrder(id: String, reviewerUserId: Long?, reviewerCode: String?): AppResult<Unit> =
        write { api.execute(id, ExecuteOrderRequest(reviewerUserId, reviewerCode)) }

    override suspend fun revokeOrder(id: String): AppResult<Unit> = write { api.revoke(id) }

    override suspend fun cancelOrder(id: String): AppResult<Unit> = write { api.cancel(id) }

    override suspend fun stopLongTermOrder(id: String): AppResult<Unit> = write { api.stopLongTerm(id) }

    /** 写操作：网络失败重试，成功时丢弃响应体。 */
    private suspend fun write(block: suspend () -> ApiResponse<JsonElement?>): AppResult<Unit> =
        when (val r = retryOnNetwork { safeApiCall { block() } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> r
        }
}
