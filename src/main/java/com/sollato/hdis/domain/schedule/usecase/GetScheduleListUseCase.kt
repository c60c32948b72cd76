/*
 * Loads the flat schedule list, where isException separates one-off schedules and leaves from
 * recurring rows, paused ones included.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.model.ScheduleItem
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository
import javax.inject.Inject

/** 全部排班行（长期排班与例外）。 */
class GetScheduleListUseCase @Inject constructor(
    private val repository: ScheduleRepository,
) {
    suspend operator fun invoke(): AppResult<List<ScheduleItem>> = repository.getScheduleList()
}
