/*
 * Passes a patient number and an AdjustScheduleInput to ScheduleRepository.adjust. Zone, shift and
 * weekPattern are required, and the other fields are nullable.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.model.AdjustScheduleInput
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository
import javax.inject.Inject

/** 调班：改分区、班次、床号、机号、模式与周排班。 */
class AdjustScheduleUseCase @Inject constructor(
    private val repository: ScheduleRepository,
) {
    suspend operator fun invoke(patientNo: String, input: AdjustScheduleInput): AppResult<Unit> =
        repository.adjust(patientNo, input)
}
