/*
 * Wraps each OrdersRepository operation in an injectable use case. Each has one suspend invoke
 * that passes its arguments through unchanged and returns the repository's AppResult. None of them
 * adds checks, defaults beyond the filter, or ordering of its own, so any validation rests with
 * the repository.
 */
package com.sollato.hdis.domain.orders

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 今日医嘱；默认取「待执行」页签（主界面角标用其计数）。 */
class LoadOrdersUseCase @Inject constructor(private val repository: OrdersRepository) {
    /**
     * Leaving out the filter requests the Pending snapshot, the one whose count the main screen
     * badge uses.
     */
    suspend operator fun invoke(filter: OrderFilter = OrderFilter.Pending): AppResult<OrdersSnapshot> =
        repository.getOrders(filter)
}

class LoadLongTermOrdersUseCase @Inject constructor(private val repository: OrdersRepository) {
    suspend operator fun invoke(): AppResult<List<LongTermOrder>> = repository.getLongTermOrders()
}

/** 执行医嘱；双签开启时带核对人及其确认码。 */
class ExecuteOrderUseCase @Inject constructor(private val repository: OrdersRepository) {
    /**
     * The reviewer id and code are passed as given, nulls included; nothing here checks that both
     * are set together.
     */
    suspend operator fun invoke(id: String, reviewerUserId: Long?, reviewerCode: String?): AppResult<Unit> =
        repository.executeOrder(id, reviewerUserId, reviewerCode)
}

/** 撤销已执行：回到待执行。 */
class RevokeOrderUseCase @Inject constructor(private val repository: OrdersRepository) {
    suspend operator fun invoke(id: String): AppResult<Unit> = repository.revokeOrder(id)
}

/** 作废待执行医嘱（释放其耗材库存）。 */
class CancelOrderUseCase @Inject constructor(private val repository: OrdersRepository) {
    suspend operator fun invoke(id: String): AppResult<Unit> = repository.cancelOrder(id)
}

/**
 * Stops a long-term order by its id, through the repository's long-term call rather than the ones
 * for today's orders.
 */
class StopLongTermOrderUseCase @Inject constructor(private val repository: OrdersRepository) {
    suspend operator fun invoke(id: String): AppResult<Unit> = repository.stopLongTermOrder(id)
}
