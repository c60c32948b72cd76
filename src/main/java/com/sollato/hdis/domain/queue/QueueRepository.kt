/*
 * Declares the read of today's dialysis queue and the two status steps applied by patient number:
 * check-in, then check-out.
 */
package com.sollato.hdis.domain.queue

import com.sollato.hdis.core.common.result.AppResult

interface QueueRepository {
    /** 当日排班患者及其队列状态。 */
    suspend fun getTodayQueue(): AppResult<List<QueuePatient>>

    /** 上机：待上机 → 透析中。 */
    suspend fun checkIn(patientNo: String): AppResult<Unit>

    /** 下机：透析中 → 已下机。 */
    suspend fun checkOut(patientNo: String): AppResult<Unit>
}
