/*
 * Combines two repository reads into one workbench result and stops at the first failure.
 */
package com.sollato.hdis.domain.workbench

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.queue.QueueRepository
import com.sollato.hdis.domain.queue.QueueStatus
import com.sollato.hdis.domain.workbench.model.WorkbenchSnapshot
import javax.inject.Inject

/**
 * 工作台快照；排班 / 上机 / 待上机 / 已下机人数取自与队列页同一个 [QueueRepository]，
 * 使两处数字一致。
 */
class LoadWorkbenchUseCase @Inject constructor(
    private val workbenchRepository: WorkbenchRepository,
    private val queueRepository: QueueRepository,
) {
    suspend operator fun invoke(): AppResult<WorkbenchSnapshot> {
        // The snapshot is fetched first; if it fails, the queue is never read.
        val snapshot = when (val r = workbenchRepository.getSnapshot()) {
            is AppResult.Success -> r.data
            is AppResult.Failure -> return r
        }
        val queue = when (val r = queueRepository.getTodayQueue()) {
            is AppResult.Success -> r.data
            is AppResult.Failure -> return r
        }
        // Only the four headcounts are replaced; beds, usage percent and the alert count keep the
        // snapshot's values. For example, a queue of 5 with 2 OnDialysis, 1 Waiting and 1 Done
        // gives 5, 2, 1, 1. Any other status counts only toward scheduled.
        val stats = snapshot.stats.copy(
            scheduled = queue.size,
            onMachine = queue.count { it.status == QueueStatus.OnDialysis },
            pending = queue.count { it.status == QueueStatus.Waiting },
            completed = queue.count { it.status == QueueStatus.Done },
        )
        return AppResult.Success(snapshot.copy(stats = stats))
    }
}
