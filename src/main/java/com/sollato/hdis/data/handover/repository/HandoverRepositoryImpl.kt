package com.sollato.hdis.data.handover.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.handover.mapper.toDomain
import com.sollato.hdis.data.handover.mapper.toRequest
import com.sollato.hdis.data.handover.remote.HandoverApi
import com.sollato.hdis.domain.handover.HandoverLog
import com.sollato.hdis.domain.handover.HandoverRepository
import com.sollato.hdis.domain.handover.SubmitHandoverNoteInput
import javax.inject.Inject

class HandoverRepositoryImpl @Inject constructor(
    private val handoverApi: HandoverApi,
) : HandoverRepository {

    /**
     * The Failure branch can be returned as is because Failure carries no data of the success
     * type.
     */
    override suspend fun loadHandoverLog(): AppResult<HandoverLog> =
        when (val result = safeApiCall { handoverApi.getLatest() }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    /**
     * Callers only need to know whether the submit succeeded, so the response body is discarded
     * and Success carries Unit.
     */
    override suspend fun submitNote(input: SubmitHandoverNoteInput): AppResult<Unit> =
        when (val result = safeApiCall {
            handoverApi.submitNote(
                input.patientNo,
                input.toRequest(),
            )
        }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }
}
