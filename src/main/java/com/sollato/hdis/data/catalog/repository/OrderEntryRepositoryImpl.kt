/*
 * Submits a new order: the domain input becomes a NewOrderRequest, is posted through
 * OrderEntryApi, and the outcome is reduced to success or the failure as given.
 */
package com.sollato.hdis.data.catalog.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.retryOnNetwork
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.catalog.mapper.toRequest
import com.sollato.hdis.data.catalog.remote.OrderEntryApi
import com.sollato.hdis.domain.catalog.model.NewOrderInput
import com.sollato.hdis.domain.catalog.repository.OrderEntryRepository
import javax.inject.Inject

class OrderEntryRepositoryImpl @Inject constructor(
    private val api: OrderEntryApi,
) : OrderEntryRepository {

    /**
     * toRequest sits inside the retried block, so every attempt rebuilds the request from the same
     * input. A success payload is ignored.
     */
    override suspend fun submitOrder(input: NewOrderInput): AppResult<Unit> =
        when (val r = retryOnNetwork { safeApiCall { api.submit(input.toRequest()) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> r
        }
}
