/*
 * Sends stock document submissions to the matching write endpoint and turns the response into a
 * domain result. Inbound submissions use their own endpoint. Adjust submissions are converted to
 * one DTO and dispatched by type. Every path produces an AppResult of the submit DTO, and that
 * result is mapped to the domain once at the end.
 */
package com.sollato.hdis.data.inventory.repository

import com.sollato.hdis.core.common.error.AppError
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.inventory.mapper.toDomain
import com.sollato.hdis.data.inventory.mapper.toDto
import com.sollato.hdis.data.inventory.remote.StockDocWriteApi
import com.sollato.hdis.data.inventory.remote.dto.StockDocSubmitResultDto
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.model.StockDocSubmitResult
import com.sollato.hdis.domain.inventory.model.StockDocType
import com.sollato.hdis.domain.inventory.repository.StockDocWriteRepository
import javax.inject.Inject

/**
 * [StockDocWriteRepository] 的实现。把 domain submission
 * 路由到对应端点，并把响应(`data`) 映射回 domain result。
 *
 * 4 个调整端点共用 **同一个请求体 DTO**，所以这里先构造一次再
 * 按 [StockDocSubmission.Adjust.type] 分发。
 */
class StockDocWriteRepositoryImpl @Inject constructor(
    private val api: StockDocWriteApi,
) : StockDocWriteRepository {

    override suspend fun submit(submission: StockDocSubmission): AppResult<StockDocSubmitResult> {
        // All branches yield the same DTO result type, so success mapping happens in one place
        // below instead of in each branch.
        val result: AppResult<StockDocSubmitResultDto> = when (submission) {
            is StockDocSubmission.Inbound -> safeApiCall {
                api.inbound(submission.toDto())
            }
            is StockDocSubmission.Adjust -> {
                val dto = submission.toDto()
                // For example, type CHK calls api.check with the shared DTO, while IN gives a
                // Validation failure without reaching the network.
                when (submission.type) {
                    StockDocType.OUT  -> safeApiCall { api.outbound(dto) }
                    StockDocType.BACK -> safeApiCall { api.back(dto) }
                    StockDocType.LOSS -> safeApiCall { api.loss(dto) }
                    StockDocType.CHK  -> safeApiCall { api.check(dto) }
                    // 入库不走调整单据，直接返回校验失败
                    StockDocType.IN -> AppResult.Failure(
                        AppError.Validation(
                            "不支持的调整单据类型：${submission.type}",
                        ),
                    )
                }
            }
        }
        return when (result) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }
    }
}
