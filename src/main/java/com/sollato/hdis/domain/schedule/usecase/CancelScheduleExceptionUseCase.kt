/*
 * Cancels one exception row by its id, not by patient number, so it undoes either a one-off
 * schedule or a leave.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository
import javax.inject.Inject

/** 取消临时排班或销假。 */
class CancelScheduleExceptionUseCase @Inject constructor(
    private val repository: ScheduleRepository,
) {
    suspend operator fun invoke(id: String): AppResult<Unit> = repository.cancelException(id)
}
