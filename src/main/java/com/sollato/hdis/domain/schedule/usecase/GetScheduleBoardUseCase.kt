/*
 * Loads today's board in one call: the zones, the patients on today's shifts, and the current week
 * view, all from ScheduleRepository.getBoard.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.model.ScheduleBoard
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository
import javax.inject.Inject

/** 今日看板（分区、今日上机患者、本周视图）。 */
class GetScheduleBoardUseCase @Inject constructor(
    private val repository: ScheduleRepository,
) {
    suspend operator fun invoke(): AppResult<ScheduleBoard> = repository.getBoard()
}
