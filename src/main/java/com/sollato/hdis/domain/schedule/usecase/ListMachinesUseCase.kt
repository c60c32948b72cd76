/*
 * Loads the dialysis machines from ScheduleRepository, not from a separate repository; each
 * machine carries its number and a usable flag.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.model.DialysisMachine
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository
import javax.inject.Inject

/** 透析机列表。 */
class ListMachinesUseCase @Inject constructor(
    private val repository: ScheduleRepository,
) {
    suspend operator fun invoke(): AppResult<List<DialysisMachine>> = repository.listMachines()
}
