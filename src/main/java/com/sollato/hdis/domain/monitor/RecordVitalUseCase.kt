/*
 * Records one vital reading through the monitor repository and passes its AppResult back
 * unchanged.
 */
package com.sollato.hdis.domain.monitor

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class RecordVitalUseCase @Inject constructor(
    private val repository: MonitorRepository,
) {
    suspend operator fun invoke(input: RecordVitalInput): AppResult<Unit> = repository.recordVital(input)
}
