/*
 * Holds the dialysis monitor screen state in a single state flow, which every handler changes
 * through atomic copy updates so that concurrent coroutines do not overwrite each other's fields.
 * The list is loaded at construction and then reloaded on retry, pull-to-refresh or a successful
 * vital-sign submission. The record form, patient picker and detail drawer are independent slices
 * of that same state. The recording permission follows the current-user stream for as long as the
 * ViewModel lives.
 */
package com.sollato.hdis.feature.monitor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.model.canRecordVitals
import com.sollato.hdis.domain.monitor.LoadMonitorUseCase
import com.sollato.hdis.domain.monitor.RecordVitalInput
import com.sollato.hdis.domain.monitor.RecordVitalUseCase
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 透析监护（Monitor）ViewModel。
 *
 * 状态：patients（按机号排序的监护一览）/ loading / error / selectedPatientId / 各筛选项。
 */
@HiltViewModel
class MonitorViewModel @Inject constructor(
    private val loadMonitor: LoadMonitorUseCase,
    private val recordVital: RecordVitalUseCase,
    observeCurrentUser: ObserveCurrentUserUseCase,
) : ViewModel() {

    /**
     * Private mutable source; the UI only sees the read-only view below, so every change goes
     * through this class's handlers.
     */
    private val _state = MutableStateFlow(MonitorUiState())
    val state: StateFlow<MonitorUiState> = _state.asStateFlow()

    init {
        // The first load starts before the user collector, so the list request does not wait for
        // the first user emission.
        load()
        // 登录/权限状态变化时刷新录入权限。
        viewModelScope.launch {
            // canRecord is recomputed on every emission: a null user (signed out) turns it off,
            // and otherwise the user's canRecordVitals decides.
            observeCurrentUser().collect { user ->
                _state.update { it.copy(canRecord = user != null && user.canRecordVitals()) }
            }
        }
    }

    /** 重试加载一览。 */
    fun retry() = load()

    /**
     * 下拉刷新。不进入全屏加载态——进行中沿用现有列表，仅成功返回后替换。
     */
    fun refresh() {
        viewModelScope.launch {
            // Unlike load, isLoading is never set here, and a failure leaves both the current list
            // and any existing error as they were.
            when (val result = loadMonitor()) {
                is AppResult.Success -> _state.update { it.withPatients(result.data) }
                // 失败时保留当前数据。
                is AppResult.Failure -> Unit
            }
        }
    }

    /**
     * 打开单条录入表单，并清除上次的提交错误。
     * @param patientNo 预置的患者编号；空串表示尚未选定患者。
     */
    fun onOpenRecord(patientNo: String = "") {
        // A fresh form replaces any open one, so reopening discards earlier unsubmitted input.
        _state.update { it.copy(recordForm = RecordVitalForm(patientNo = patientNo), recordError = null) }
    }

    /** 关闭录入表单，丢弃未提交输入。 */
    fun onDismissRecord() {
        _state.update { it.copy(recordForm = null, isSubmitting = false, recordError = null) }
    }

    /** 表单输入变化。 */
    fun onRecordFormChange(form: RecordVitalForm) {
        _state.update { it.copy(recordForm = form) }
    }

    /** 打开选择患者抽屉（搜索默认空）。 */
    fun onOpenPatientPicker() {
        _state.update { it.copy(showPatientPicker = true, patientPickerQuery = "") }
    }

    /** 关闭选择抽屉。 */
    fun onDismissPatientPicker() {
        _state.update { it.copy(showPatientPicker = false) }
    }

    /** 选择抽屉内的搜索输入变化。 */
    fun onPatientPickerQueryChange(query: String) {
        _state.update { it.copy(patientPickerQuery = query) }
    }

    /** 选中一名患者：回填表单的 patientNo，关闭抽屉回到表单。 */
    fun onPickPatient(patientNo: String) {
        // The update block may be retried under contention, so it only derives the new state from
        // the given one.
        _state.update { state ->
            // 没有打开的表单时保持原状态。
            state.recordForm?.let {
                state.copy(recordForm = it.copy(patientNo = patientNo), showPatientPicker = false)
            } ?: state
        }
    }

    /**
     * 提交录入。成功：关表单并重新加载一览；
     * 失败：保留表单与输入，把错误呈给表单显示。
     */
    fun submitRecord() {
        // Reads a snapshot synchronously; later edits made while the request is in flight do not
        // change the submitted input.
        val form = _state.value.recordForm ?: return
        // The numeric fields below are parsed with toInt, so this canSubmit check is what runs
        // before those conversions.
        if (!form.canSubmit) return
        // 提交前去除 patientNo 首尾空白。
        val input = RecordVitalInput(
            patientNo = form.patientNo.trim(),
            sbp = form.sbp.toInt(),
            dbp = form.dbp.toInt(),
            pulse = form.pulse.toInt(),
            bloodFlow = form.flow.toInt(),
            venousPressure = form.venous.toInt(),
        )
        // Parsing happens before launch, so the coroutine only sends the already built input.
        viewModelScope.launch {
            // Clears the previous submission error so the form shows only this attempt's result.
            _state.update { it.copy(isSubmitting = true, recordError = null) }
            when (val result = recordVital(input)) {
                is AppResult.Success -> {
                    _state.update { it.copy(recordForm = null, isSubmitting = false) }
                    // Closing the form first and then calling load shows the full-screen loading
                    // state until the refreshed list arrives.
                    load()
                }
                is AppResult.Failure -> _state.update {
                    // 失败时保留输入，把错误呈给表单。
                    it.copy(isSubmitting = false, recordError = result.error.asUiMessage())
                }
            }
        }
    }

    /** 选中某行，打开详情。 */
    fun onSelectPatient(patientId: String) {
        _state.update { it.copy(selectedPatientId = patientId) }
    }

    /** 关闭详情抽屉。 */
    fun onCloseDetail() {
        _state.update { it.copy(selectedPatientId = null) }
    }

    /** 切换视图（表格 / 卡片）。 */
    fun onViewModeChange(mode: MonitorViewMode) {
        _state.update { it.copy(viewMode = mode) }
    }

    /** 切换告警筛选。 */
    fun onFilterChange(filter: MonitorAlertFilter) {
        _state.update { it.copy(filterAlert = filter) }
    }

    /**
     * This is the shared path for init, retry and successful submission; withPatients ends the
     * loading state on success.
     */
    private fun load() {
        viewModelScope.launch {
            // Clears the old error so a retry does not show a stale message while loading.
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = loadMonitor()) {
                is AppResult.Success -> _state.update { it.withPatients(result.data) }
                is AppResult.Failure -> _state.update {
                    it.copy(isLoading = false, error = result.error.asUiMessage())
                }
            }
        }
    }
}
