/*
 * Body-composition repository over BodyApi. It pages records for a keyword, creates a record from
 * a draft and sets a record's dry weight. DTOs are converted with the body mappers. Reads call
 * safeApiCall once, while the two writes are also wrapped in retryOnNetwork. In every method a
 * Failure is returned unchanged.
 */
package com.sollato.hdis.data.body

import com.sollato.hdis.core.common.paging.PageResult
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.retryOnNetwork
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.body.mapper.toDomain
import com.sollato.hdis.data.body.mapper.toRequest
import com.sollato.hdis.data.body.remote.BodyApi
import com.sollato.hdis.domain.body.BodyComposition
import com.sollato.hdis.domain.body.BodyCompositionRepository
import com.sollato.hdis.domain.body.NewBodyCompositionDraft
import com.sollato.hdis.domain.body.SetDryWeightInput
import javax.inject.Inject

class BodyCompositionRepositoryImpl @Inject constructor(
    private val bodyApi: BodyApi,
) : BodyCompositionRepository {

    /**
     * A blank keyword, for example "  ", is sent as null, so Retrofit leaves the keyword query
     * parameter out.
     */
    override suspend fun pageRecords(
        pageNum: Int,
        pageSize: Int,
        keyword: String?,
    ): AppResult<PageResult<BodyComposition>> =
        when (val result = safeApiCall { bodyApi.list(pageNum, pageSize, keyword?.takeUnless { it.isBlank() }) }) {
            is AppResult.Success -> {
                val page = result.data
                // Page number, page size and total are copied from the server page; only the
                // records are converted.
                AppResult.Success(PageResult(page.pageNum, page.pageSize, page.total, page.records.map { it.toDomain() }))
            }
            is AppResult.Failure -> result
        }

    override suspend fun createRecord(draft: NewBodyCompositionDraft): AppResult<BodyComposition> =
        when (val result = retryOnNetwork { safeApiCall { bodyApi.create(draft.toRequest()) } }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    /**
     * The record id goes in the path and the weight in the body. The reply data is ignored and
     * mapped to Unit.
     */
    override suspend fun setDryWeight(input: SetDryWeightInput): AppResult<Unit> =
        when (val result = retryOnNetwork { safeApiCall { bodyApi.setDryWeight(input.recordId, input.toRequest()) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }
}
