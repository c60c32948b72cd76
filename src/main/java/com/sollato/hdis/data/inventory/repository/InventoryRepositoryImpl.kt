package com.sollato.hdis.data.inventory.repository

import com.sollato.hdis.core.common.paging.PageResult
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.inventory.mapper.toDomain
import com.sollato.hdis.data.inventory.remote.InventoryApi
import com.sollato.hdis.domain.inventory.model.InventorySnapshot
import com.sollato.hdis.domain.inventory.model.StockCatalog
import com.sollato.hdis.domain.inventory.model.StockDoc
import com.sollato.hdis.domain.inventory.model.StockDocType
import com.sollato.hdis.domain.inventory.repository.InventoryRepository
import javax.inject.Inject

class InventoryRepositoryImpl @Inject constructor(
    private val api: InventoryApi,
) : InventoryRepository {

    /**
     * Maps the whole overview in one step. Absent blocks arrive as DTO defaults, not as a Failure.
     */
    override suspend fun getOverview(): AppResult<InventorySnapshot> =
        when (val r = safeApiCall { api.overview() }) {
            is AppResult.Success -> AppResult.Success(r.data.toDomain())
            is AppResult.Failure -> r
        }

    /** 空白关键字按不过滤发送。 */
    override suspend fun pageDocs(
        pageNum: Int,
        pageSize: Int,
        type: StockDocType?,
        keyword: String,
    ): AppResult<PageResult<StockDoc>> =
        when (val r = safeApiCall { api.docs(pageNum, pageSize, type?.name, keyword.trim().ifBlank { null }) }) {
            is AppResult.Success -> AppResult.Success(
                PageResult(r.data.pageNum, r.data.pageSize, r.data.total, r.data.records.map { it.toDomain() }),
            )
            is AppResult.Failure -> r
        }

    /**
     * Returns items and batches for building a document, mapped the same way as in the overview.
     */
    override suspend fun getCatalog(): AppResult<StockCatalog> =
        when (val r = safeApiCall { api.catalog() }) {
            is AppResult.Success -> AppResult.Success(r.data.toDomain())
            is AppResult.Failure -> r
        }
}
