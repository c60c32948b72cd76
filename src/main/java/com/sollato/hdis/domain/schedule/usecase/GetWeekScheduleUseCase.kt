/*
 * Loads one week relative to the current one: 0 is this week, -1 is last week and 2 is the week
 * after next.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.model.WeekSchedule
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository
import javax.inject.Inject

/** 相对本周 offset 周的周视图。 */
class GetWeekScheduleUseCase @Inject constructor(
    private val repository: ScheduleRepository,
) {
    suspend operator fun invoke(offset: Int): AppResult<WeekSchedule> = repository.getWeek(offset)
}
