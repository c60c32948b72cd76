/*
 * Reads monitoring sessions and records vital signs through MonitorApi, mapping between DTOs and
 * domain types. A Failure from either call is returned unchanged.
 */
package com.sollato.hdis.data.monitor.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.retryOnNetwork
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.monitor.mapper.toDomain
import com.sollato.hdis.data.monitor.mapper.toRequest
import com.sollato.hdis.data.monitor.remote.MonitorApi
import com.sollato.hdis.domain.monitor.MonitorRepository
import com.sollato.hdis.domain.monitor.MonitorSession
import com.sollato.hdis.domain.monitor.RecordVitalInput
import javax.inject.Inject

class MonitorRepositoryImpl @Inject constructor(
    private val monitorApi: MonitorApi,
) : MonitorRepository {

    override suspend fun getSessions(): AppResult<List<MonitorSession>> =
        when (val result = safeApiCall { monitorApi.sessions() }) {
            is AppResult.Success -> AppResult.Success(result.data.map { it.toDomain() })
            is AppResult.Failure -> result
        }

    /**
     * Unlike getSessions, this post goes through retryOnNetwork around safeApiCall, and only the
     * final result is branched on. On Success the JSON payload is dropped and Unit is returned.
     */
    override suspend fun recordVital(input: RecordVitalInput): AppResult<Unit> =
        when (val result = retryOnNetwork { safeApiCall { monitorApi.recordVital(input.toRequest()) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }
}
