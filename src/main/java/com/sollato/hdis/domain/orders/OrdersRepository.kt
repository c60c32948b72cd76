/*
 * Declares the operations on today's orders and long-term orders. Each call suspends and returns
 * an AppResult, which is Unit for the actions that change an order.
 */
package com.sollato.hdis.domain.orders

import com.sollato.hdis.core.common.result.AppResult

/** 今日医嘱与长期医嘱。 */
interface OrdersRepository {
    suspend fun getOrders(filter: OrderFilter): AppResult<OrdersSnapshot>
    suspend fun getLongTermOrders(): AppResult<List<LongTermOrder>>
    /**
     * Both reviewer arguments are nullable, so an execution without a second signer can still be
     * sent.
     */
    suspend fun executeOrder(id: String, reviewerUserId: Long?, reviewerCode: String?): AppResult<Unit>
    suspend fun revokeOrder(id: String): AppResult<Unit>
    suspend fun cancelOrder(id: String): AppResult<Unit>
    suspend fun stopLongTermOrder(id: String): AppResult<Unit>
}
