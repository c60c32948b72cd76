/*
 * Sets a patient's recurring schedule to Paused by patient number; ResumeScheduleUseCase reverses
 * this.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository
import javax.inject.Inject

/** 停排该患者的长期排班。 */
class PauseScheduleUseCase @Inject constructor(
    private val repository: ScheduleRepository,
) {
    suspend operator fun invoke(patientNo: String): AppResult<Unit> = repository.pause(patientNo)
}
