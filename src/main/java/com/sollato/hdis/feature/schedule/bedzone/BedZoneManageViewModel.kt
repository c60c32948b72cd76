/*
 * Drives a screen that lists bed zones and lets the user create, edit and delete them, holding all
 * screen data in one state flow and pushing one-off outcomes through a buffered channel. Opening
 * the form in create or edit mode sets editingCode, and every later submit and delete step reads
 * it to choose its branch. A submit that lowers an existing zone's capacity stops at a
 * pending-shrink step until the user confirms it. Any other submit goes straight to the create or
 * update call. Each successful write clears the form, emits an event and reloads the list, while
 * failures land in formError and keep the form open.
 */
package com.sollato.hdis.feature.schedule.bedzone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.schedule.model.BedZone
import com.sollato.hdis.domain.schedule.usecase.CreateBedZoneUseCase
import com.sollato.hdis.domain.schedule.usecase.DeleteBedZoneUseCase
import com.sollato.hdis.domain.schedule.usecase.ListBedZonesUseCase
import com.sollato.hdis.domain.schedule.usecase.UpdateBedZoneUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 排程床号段管理 VM。
 *
 * 责任：加载/创建/编辑/删除床号段。
 *
 * - `onOpenCreate` / `onOpenEdit` 切表单模式，`onFormChange` 同步输入，
 *   `submitForm` 触发创建或更新。
 * - 编辑模式下若新容量 < 原容量 → 设 [BedZoneManageUiState.pendingShrink] 等待二次确认，
 *   `onConfirmShrink` 确认后经 performSubmit 发起更新。
 * - `onRequestDelete` 设 [BedZoneManageUiState.showDeleteConfirm]=true，
 *   `onConfirmDelete` 真正调用 delete UseCase。
 * - 成功（创建 / 编辑 / 删除）后关闭表单 + push [BedZoneEvent] + 重拉列表。
 *
 * - **`_state.update { copy }`** 更新状态。
 * - **`Channel<BedZoneEvent>` 单次 UI 事件**。
 */
@HiltViewModel
class BedZoneManageViewModel @Inject constructor(
    private val listZones: ListBedZonesUseCase,
    private val createZone: CreateBedZoneUseCase,
    private val updateZone: UpdateBedZoneUseCase,
    private val deleteZone: DeleteBedZoneUseCase,
) : ViewModel() {

    /**
     * This is the single source of screen state, and each change goes through update with copy, so
     * concurrent coroutines modify it atomically instead of overwriting one another's fields.
     */
    private val _state = MutableStateFlow(BedZoneManageUiState())
    val state: StateFlow<BedZoneManageUiState> = _state.asStateFlow()

    /**
     * The buffered channel keeps Created, Updated and Deleted events sent while no collector is
     * active, and receiveAsFlow hands each event to only one collector, so an outcome is not
     * replayed to a later collector.
     */
    private val _events = Channel<BedZoneEvent>(capacity = Channel.BUFFERED)
    val events: Flow<BedZoneEvent> = _events.receiveAsFlow()

    /**
     * The list is requested as soon as the VM is created, and retry reruns the same load after a
     * failure.
     */
    init {
        load()
    }

    fun retry() {
        load()
    }

    // ── 表单 ────────────────────────────────────────────────────

    fun onOpenCreate() {
        // Resets every transient flag together, so a shrink prompt, delete dialog or error from an
        // earlier form session does not carry into a new create form; a null editingCode marks
        // create mode.
        _state.update {
            it.copy(
                form = ZoneForm(),
                editingCode = null,
                formError = null,
                pendingShrink = null,
                showDeleteConfirm = false,
                isSubmitting = false,
            )
        }
    }

    fun onOpenEdit(zone: BedZone) {
        // Stores the zone's code as editingCode, which marks edit mode and is the key later used
        // for update and delete, regardless of what the user types into the code field.
        _state.update {
            it.copy(
                form = ZoneForm.fromZone(zone),
                editingCode = zone.code,
                formError = null,
                pendingShrink = null,
                showDeleteConfirm = false,
                isSubmitting = false,
            )
        }
    }

    fun onFormChange(form: ZoneForm) {
        // Replaces the whole form on each change; validation runs only on submit.
        _state.update { it.copy(form = form) }
    }

    fun onDismissForm() {
        _state.update {
            it.copy(
                form = null,
                editingCode = null,
                formError = null,
                pendingShrink = null,
                showDeleteConfirm = false,
                isSubmitting = false,
            )
        }
    }

    fun submitForm() {
        val form = _state.value.form ?: return
        val editingCode = _state.value.editingCode
        // Does nothing if no form is open, if canSubmit rejects the form for the current mode, or
        // while a request is already in flight.
        if (!form.canSubmit(isEdit = editingCode != null) || _state.value.isSubmitting) return

        val newCapacity = form.capacity.toInt()
        // For example, editing a zone loaded with capacity 20 and entering 12 yields
        // PendingShrink(20, 12) and returns before any request is sent; entering 20 or 25 yields
        // null and submits at once.
        val pendingShrink = pendingShrinkOrNull(editingCode, newCapacity)
        if (pendingShrink != null) {
            // 编辑降容量 → 先进入待二次确认状态
            _state.update { it.copy(pendingShrink = pendingShrink, formError = null) }
            return
        }
        performSubmit(form, editingCode, newCapacity)
    }

    fun onCancelShrink() {
        _state.update { it.copy(pendingShrink = null) }
    }

    fun onConfirmShrink() {
        val form = _state.value.form ?: return
        val editingCode = _state.value.editingCode ?: return
        if (!form.canSubmit(isEdit = true) || _state.value.isSubmitting) return
        // Clears the prompt before submitting, and uses the form's current capacity rather than
        // the snapshot's newCapacity.
        _state.update { it.copy(pendingShrink = null) }
        performSubmit(form, editingCode, form.capacity.toInt())
    }

    private fun pendingShrinkOrNull(editingCode: String?, newCapacity: Int): PendingShrink? {
        if (editingCode == null) return null
        // The original capacity comes from the last loaded list; if the edited code is not in that
        // list, no confirmation is asked.
        val original = _state.value.zones.find { it.code == editingCode } ?: return null
        if (newCapacity >= original.capacity) return null
        return PendingShrink(oldCapacity = original.capacity, newCapacity = newCapacity)
    }

    private fun performSubmit(form: ZoneForm, editingCode: String?, newCapacity: Int) {
        // A blank or non-numeric sort number becomes null and is passed on as null.
        val sortNo = form.sortNo.toIntOrNull()
        viewModelScope.launch {
            // isSubmitting is set inside the coroutine and cleared on both result branches, so
            // submitForm, onConfirmShrink and onConfirmDelete ignore calls until the request
            // finishes.
            _state.update { it.copy(isSubmitting = true, formError = null) }
            val result = if (editingCode != null) {
                // 编辑：按原 code 更新
                updateZone(editingCode, newCapacity = newCapacity, sortNo = sortNo)
            } else {
                createZone(code = form.code.trim(), capacity = newCapacity, sortNo = sortNo)
            }
            when (result) {
                is AppResult.Success -> {
                    // A Created event carries the trimmed code typed in the form, while an Updated
                    // event carries the original code.
                    val savedCode = editingCode ?: form.code.trim()
                    val event = if (editingCode == null) {
                        BedZoneEvent.Created(savedCode)
                    } else {
                        BedZoneEvent.Updated(savedCode)
                    }
                    // 成功 → 切回列表 + 重拉
                    _state.update {
                        it.copy(
                            form = null,
                            editingCode = null,
                            isSubmitting = false,
                        )
                    }
                    // State is reset before the event is sent and the list is reloaded, so the
                    // form is already closed when the event is handled; send suspends if the
                    // buffer is full.
                    _events.send(event)
                    load()
                }
                is AppResult.Failure -> _state.update {
                    // On failure, form and editingCode are kept so the user can correct the input
                    // and resubmit.
                    it.copy(isSubmitting = false, formError = result.error.asUiMessage())
                }
            }
        }
    }

    // ── 删除 ────────────────────────────────────────────────────

    fun onRequestDelete() {
        // Only opens the confirm dialog; nothing is deleted until onConfirmDelete runs.
        _state.update { it.copy(showDeleteConfirm = true, formError = null) }
    }

    fun onCancelDelete() {
        _state.update { it.copy(showDeleteConfirm = false) }
    }

    fun onConfirmDelete() {
        // Delete works only in edit mode, using the stored editingCode.
        val code = _state.value.editingCode ?: return
        if (_state.value.isSubmitting) return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, formError = null) }
            val result = deleteZone(code)
            when (result) {
                is AppResult.Success -> {
                    _state.update {
                        it.copy(
                            form = null,
                            editingCode = null,
                            showDeleteConfirm = false,
                            isSubmitting = false,
                        )
                    }
                    // On success the form and dialog are cleared first, then the Deleted event
                    // carries the removed code, and the list is reloaded.
                    _events.send(BedZoneEvent.Deleted(code))
                    load()
                }
                is AppResult.Failure -> _state.update {
                    // Delete failure closes the confirm dialog but keeps the form open so
                    // formError is shown there.
                    it.copy(
                        isSubmitting = false,
                        showDeleteConfirm = false,
                        formError = result.error.asUiMessage(),
                    )
                }
            }
        }
    }

    // ── 加载 ────────────────────────────────────────────────────

    private fun load() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            // A failure sets error but leaves the previous zones in place, so an earlier list
            // stays visible after a failed reload.
            when (val result = listZones()) {
                is AppResult.Success -> _state.update {
                    it.copy(isLoading = false, zones = result.data)
                }
                is AppResult.Failure -> _state.update {
                    it.copy(isLoading = false, error = result.error.asUiMessage())
                }
            }
        }
    }
}
