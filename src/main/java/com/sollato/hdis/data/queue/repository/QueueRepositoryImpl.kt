/*
 * Implements QueueRepository on top of QueueApi. The queue read runs safeApiCall once and maps
 * each entry to a QueuePatient. Check-in and check-out wrap safeApiCall in retryOnNetwork and
 * reduce success to Unit. Failures from any call are passed through unchanged.
 */
package com.sollato.hdis.data.queue.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.retryOnNetwork
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.queue.mapper.toDomain
import com.sollato.hdis.data.queue.remote.QueueApi
import com.sollato.hdis.domain.queue.QueuePatient
import com.sollato.hdis.domain.queue.QueueRepository
import javax.inject.Inject

class QueueRepositoryImpl @Inject constructor(
    private val queueApi: QueueApi,
) : QueueRepository {

    override suspend fun getTodayQueue(): AppResult<List<QueuePatient>> =
        when (val result = safeApiCall { queueApi.today() }) {
            is AppResult.Success -> AppResult.Success(result.data.map { it.toDomain() })
            is AppResult.Failure -> result
        }

    override suspend fun checkIn(patientNo: String): AppResult<Unit> =
        when (val result = retryOnNetwork { safeApiCall { queueApi.checkIn(patientNo) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }

    override suspend fun checkOut(patientNo: String): AppResult<Unit> =
        when (val result = retryOnNetwork { safeApiCall { queueApi.checkOut(patientNo) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }
}
