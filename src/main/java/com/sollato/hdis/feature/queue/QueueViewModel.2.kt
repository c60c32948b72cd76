package com.sollato.hdis.feature.queue

import com.sollato.hdis.domain.queue.QueuePatient
import com.sollato.hdis.domain.queue.QueueStatus

/**
 * 按 [QueueStatus] 分组，每组按机器号升序；同时清除加载与错误状态。
 */
private fun QueueUiState.withGroups(patients: List<QueuePatient>): QueueUiState {
    // sortedWith is stable, so patients with equal machine numbers keep their incoming order.
    val byMachine = compareBy<QueuePatient> { it.machineNo }
    // A patient whose status is none of these three appears in no list.
    return copy(
        isLoading = false,
        error = null,
        waiting = patients.filter { it.status == QueueStatus.Waiting }.sortedWith(byMachine),
        onDialysis = patients.filter { it.status == QueueStatus.OnDialysis }.sortedWith(byMachine),
        done = patients.filter { it.status == QueueStatus.Done }.sortedWith(byMachine),
        // 其后两个可空字段一并清空，最后一个字段保持原值
        null,
        null,
    )
}
