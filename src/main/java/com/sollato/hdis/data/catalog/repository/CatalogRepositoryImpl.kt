/*
 * Reads catalog data through CatalogApi and turns each envelope result into domain models, passing
 * any failure through unchanged. The master-data and form-option loads wrap safeApiCall in
 * retryOnNetwork. The two order-entry reads make a single attempt each.
 */
package com.sollato.hdis.data.catalog.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.retryOnNetwork
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.catalog.mapper.toDomain
import com.sollato.hdis.data.catalog.remote.CatalogApi
import com.sollato.hdis.domain.catalog.model.CatalogFormOptions
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.MasterData
import com.sollato.hdis.domain.catalog.model.OrderEntryCatalog
import com.sollato.hdis.domain.catalog.repository.CatalogRepository
import javax.inject.Inject

class CatalogRepositoryImpl @Inject constructor(
    private val api: CatalogApi,
) : CatalogRepository {

    override suspend fun loadMasterData(): AppResult<MasterData> =
        when (val result = retryOnNetwork { safeApiCall { api.masterData() } }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    /**
     * Same pattern as loadMasterData: a retried call, then a mapping of only the success payload.
     */
    override suspend fun loadFormOptions(): AppResult<CatalogFormOptions> =
        when (val result = retryOnNetwork { safeApiCall { api.options() } }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    // —— 医嘱录入 ——
    override suspend fun getOrderEntryCatalog(): AppResult<OrderEntryCatalog> =
        when (val r = safeApiCall { api.getOrderEntryCatalog() }) {
            is AppResult.Success -> AppResult.Success(r.data.toDomain())
            is AppResult.Failure -> r
        }

    /**
     * Loads the batches of one consumable for order entry. Each DTO is mapped on its own, so an
     * empty list stays empty.
     */
    override suspend fun getOrderEntryBatches(consumableCode: String): AppResult<List<ConsumableBatch>> =
        when (val r = safeApiCall { api.getOrderEntryBatches(consumableCode) }) {
            is AppResult.Success -> AppResult.Success(r.data.map { it.toDomain() })
            is AppResult.Failure -> r
        }
    // —— 医嘱录入 end ——
}
