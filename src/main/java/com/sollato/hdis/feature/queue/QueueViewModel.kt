/*
 * Drives the day's dialysis queue screen by replacing a single QueueUiState flow through update
 * calls from three sources: loads, changes of the current user and check-in or check-out actions.
 * Each action runs its use case. On success it reloads quietly, so the regrouped snapshot from
 * withGroups is what ends the action. On failure only busyId and actionError change. init starts
 * the first load and keeps canOperate in step with the current user.
 */
package com.sollato.hdis.feature.queue

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.model.canOperateQueue
import com.sollato.hdis.domain.queue.CheckInUseCase
import com.sollato.hdis.domain.queue.CheckOutUseCase
import com.sollato.hdis.domain.queue.LoadQueueUseCase
import com.sollato.hdis.domain.queue.QueuePatient
import com.sollato.hdis.domain.queue.QueueStatus
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 当日排班队列一屏的 ViewModel；状态见 [QueueUiState]。
 *
 *  - **加载**：[load] 调 [LoadQueueUseCase]——成功分组入 [QueueUiState.waiting]
 *    /[QueueUiState.onDialysis]/[QueueUiState.done]；失败进 [QueueUiState.error]。
 *  - **能不能签到/签退（[QueueUiState.canOperate]）**：订阅当前用户流决定（见 [canOperateQueue]）。
 *  - **签到**（[checkIn]）调 [CheckInUseCase]；**签退**（[checkOut]）调 [CheckOutUseCase]。成功
 *    → [load] 静默重拉；失败 → [QueueUiState.actionError]。
 *  - **一次只允许一个动作在飞**（[QueueUiState.busyId]）：已有 busyId 时新动作直接拒收（见 [act]）。
 *  - **重试**（[retry]）重新读一轮队列。
 */
@HiltViewModel
class QueueViewModel @Inject constructor(
    private val loadQueue: LoadQueueUseCase,
    private val checkInUseCase: CheckInUseCase,
    private val checkOutUseCase: CheckOutUseCase,
    observeCurrentUser: ObserveCurrentUserUseCase,
) : ViewModel() {

    /**
     * Each change goes through update, so the load, the user collector and the actions each copy
     * the latest state instead of overwriting one another's fields.
     */
    private val _state = MutableStateFlow(QueueUiState())
    val state: StateFlow<QueueUiState> = _state.asStateFlow()

    init {
        load()
        viewModelScope.launch {
            // A null user maps to false, so canOperate drops as soon as no user is present;
            // collection runs for the life of viewModelScope.
            observeCurrentUser().collect { user ->
                _state.update { it.copy(canOperate = user != null && user.canOperateQueue()) }
            }
        }
    }

    /** 重试整表加载。 */
    fun retry() = load()

    /** 标记 [patientNo] 签到；成功 → [load] 重拉，失败 → [QueueUiState.actionError]。 */
    fun checkIn(patientNo: String) = act(patientNo) { checkInUseCase(patientNo) }

    /** 标记 [patientNo] 签退；成功 → [load] 重拉，失败 → [QueueUiState.actionError]。 */
    fun checkOut(patientNo: String) = act(patientNo) { checkOutUseCase(patientNo) }

    private fun act(patientNo: String, op: suspend () -> AppResult<Unit>) {
        // 已有动作在飞（[QueueUiState.busyId] 非 null）→ 拒收，见类注释
        if (_state.value.busyId != null) return
        viewModelScope.launch {
            // Clearing actionError here removes the previous failure message as soon as a new
            // action starts.
            _state.update { it.copy(busyId = patientNo, actionError = null) }
            when (val result = op()) {
                // 成功后静默重拉；busyId 保持到重拉完成，由 [withGroups] 清掉。
                is AppResult.Success -> load(showLoading = false)
                is AppResult.Failure -> _state.update {
                    // Only busyId and actionError change; the lists stay as they are, since the
                    // last snapshot is still valid.
                    it.copy(busyId = null, actionError = result.error.asUiMessage())
                }
            }
        }
    }

    private fun load(showLoading: Boolean = true) {
        viewModelScope.launch {
            // With showLoading false, as after an action, isLoading and any old error are left
            // alone, so the lists stay on screen during the reload.
            if (showLoading) _state.update { it.copy(isLoading = true, error = null) }
            when (val result = loadQueue()) {
                is AppResult.Success -> _state.update { it.withGroups(result.data) }
                is AppResult.Failure -> _state.update {
                    // This also clears busyId, so a failed reload after a successful action does
                    // not leave every later action rejected.
                    it.copy(isLoading = false, error = result.error.asUiMessage(), busyId = null)
                }
            }
        }
    }
}

/**
 * 按 [QueueStatus] 分组，每组按机器号升序；同时清除加载与错误状态。
 */
private fun QueueUiState.withGroups(patients: List<QueuePatient>): QueueUiState {
    // Patients with equal machineNo keep their loadQueue order, because sortedWith is stable.
    val byMachine = compareBy<QueuePatient> { it.machineNo }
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
