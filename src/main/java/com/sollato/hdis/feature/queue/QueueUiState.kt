package com.sollato.hdis.feature.queue

import com.sollato.hdis.domain.queue.QueuePatient

/**
 * 当日排班队列一屏的状态；纯数据，见 [QueueViewModel]。
 *
 * - [isLoading]/[error]：整表加载态。
 * - [waiting]/[onDialysis]/[done]：已分好的三组，screen 直接渲染。
 * - [busyId]：当前正在做签到/签退动作的 patientNo（无则 null）；非 null 时新动作被拒收。
 * - [actionError]：签到/签退失败的提示（快照本身未坏，不换成 error 态）。
 * - [canOperate]：当前用户能否签到/签退。
 */
data class QueueUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val waiting: List<QueuePatient> = emptyList(),
    val onDialysis: List<QueuePatient> = emptyList(),
    val done: List<QueuePatient> = emptyList(),
    val busyId: String? = null,
    val actionError: String? = null,
    val canOperate: Boolean = false,
) {
    /** 加载完成、且三组全空——screen 据此渲染空态。 */
    val isEmpty: Boolean
        get() = !isLoading && error == null &&
            waiting.isEmpty() && onDialysis.isEmpty() && done.isEmpty()
}
