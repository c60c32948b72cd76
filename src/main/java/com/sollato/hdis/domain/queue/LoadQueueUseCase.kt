/*
 * Loads today's scheduled patients with their queue status through QueueRepository.getTodayQueue,
 * unchanged.
 */
package com.sollato.hdis.domain.queue

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class LoadQueueUseCase @Inject constructor(
    private val repository: QueueRepository,
) {
    suspend operator fun invoke(): AppResult<List<QueuePatient>> = repository.getTodayQueue()
}
