/*
 * Monitor contract: one read of today's sessions and one write per vital reading.
 */
package com.sollato.hdis.domain.monitor

import com.sollato.hdis.core.common.result.AppResult

interface MonitorRepository {
    /** 今日各治疗的体征序列。 */
    suspend fun getSessions(): AppResult<List<MonitorSession>>

    suspend fun recordVital(input: RecordVitalInput): AppResult<Unit>
}
