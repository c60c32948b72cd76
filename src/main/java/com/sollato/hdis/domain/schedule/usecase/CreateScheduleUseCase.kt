/*
 * Passes a CreateScheduleInput to ScheduleRepository.create. Recurring requests supply weekPattern
 * and OneOff requests supply scheduleDate; both fields are nullable.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.model.CreateScheduleInput
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository
import javax.inject.Inject

/** 新建长期或临时排班。 */
class CreateScheduleUseCase @Inject constructor(
    private val repository: ScheduleRepository,
) {
    suspend operator fun invoke(input: CreateScheduleInput): AppResult<Unit> =
        repository.create(input)
}
