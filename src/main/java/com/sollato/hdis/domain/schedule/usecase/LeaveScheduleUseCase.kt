/*
 * Records a one-day leave for a patient on a yyyy-MM-dd date, leaving the recurring schedule
 * itself in place.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository
import javax.inject.Inject

/** 某天请假（只停这一天）。 */
class LeaveScheduleUseCase @Inject constructor(
    private val repository: ScheduleRepository,
) {
    suspend operator fun invoke(patientNo: String, date: String): AppResult<Unit> =
        repository.leave(patientNo, date)
}
