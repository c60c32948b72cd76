/*
 * Moves a patient from on dialysis to done through QueueRepository.checkOut and returns its
 * AppResult.
 */
package com.sollato.hdis.domain.queue

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class CheckOutUseCase @Inject constructor(
    private val repository: QueueRepository,
) {
    suspend operator fun invoke(patientNo: String): AppResult<Unit> = repository.checkOut(patientNo)
}
