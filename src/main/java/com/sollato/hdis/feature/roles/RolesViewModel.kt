/*
 * Drives a role-management screen by holding one RolesUiState in a StateFlow that each action
 * replaces through update. The role list loads when the ViewModel is created and again on retry.
 * Editing runs from onAddClick or onEditClick, which set editForm, through onFormChange to
 * submitForm; deleting runs from onDeleteClick, which sets deleteTarget, to confirmDelete, which
 * clears it and sets busyId. When a request succeeds, its temporary fields are cleared before the
 * list reloads. When it fails, the form or list stays and a message goes into formError or
 * actionError.
 */
package com.sollato.hdis.feature.roles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.role.model.CreateRoleInput
import com.sollato.hdis.domain.role.model.ManagedRole
import com.sollato.hdis.domain.role.model.UpdateRoleInput
import com.sollato.hdis.domain.role.usecase.CreateRoleUseCase
import com.sollato.hdis.domain.role.usecase.DeleteRoleUseCase
import com.sollato.hdis.domain.role.usecase.ListManagedRolesUseCase
import com.sollato.hdis.domain.role.usecase.UpdateRoleUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 角色管理 VM：拉列表 + 新建/编辑/删除。一次拉全量列表；保存/删除成功后都直接重新 `load()` 刷新一次。
 */
@HiltViewModel
class RolesViewModel @Inject constructor(
    private val listRoles: ListManagedRolesUseCase,
    private val createRole: CreateRoleUseCase,
    private val updateRole: UpdateRoleUseCase,
    private val deleteRole: DeleteRoleUseCase,
) : ViewModel() {

    /**
     * The only writable state; the UI reads it through the read-only state below.
     */
    private val _state = MutableStateFlow(RolesUiState())
    val state: StateFlow<RolesUiState> = _state.asStateFlow()

    init { load() }

    fun retry() { load() }

    // ---- 新建/编辑 ----------------------------------------------------------------------------------

    fun onAddClick() { _state.update { it.copy(editForm = RoleForm(), formError = null) } }

    /**
     * sort is copied as text so the form can hold partial input, for example sort 3 becomes "3".
     */
    fun onEditClick(role: ManagedRole) {
        _state.update {
            it.copy(
                editForm = RoleForm(id = role.id, code = role.code, name = role.name, sort = role.sort.toString(), enabled = role.enabled),
                formError = null,
            )
        }
    }

    fun onFormChange(form: RoleForm) { _state.update { it.copy(editForm = form) } }

    fun onDismissForm() { _state.update { it.copy(editForm = null, isSubmitting = false, formError = null) } }

    fun submitForm() {
        // Does nothing when no form is open or when canSubmit is false.
        val form = _state.value.editForm ?: return
        if (!form.canSubmit) return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, formError = null) }
            // An update sends only name, sort and enabled, so code is not changed on edit; a
            // create sends code, name and sort but no enabled value.
            val result = if (form.isEdit) {
                // A sort that does not parse as an integer is sent as 0, for example "" or "1.5"
                // both become 0.
                updateRole(
                    id = form.id!!,
                    input = UpdateRoleInput(name = form.name, sort = form.sort.toIntOrNull() ?: 0, enabled = form.enabled),
                )
            } else {
                createRole(CreateRoleInput(code = form.code, name = form.name, sort = form.sort.toIntOrNull() ?: 0))
            }
            when (result) {
                is AppResult.Success -> {
                    _state.update { it.copy(isSubmitting = false, editForm = null) }
                    load()
                }
                is AppResult.Failure -> _state.update {
                    // editForm is kept on failure so the user can correct the input and submit
                    // again.
                    it.copy(isSubmitting = false, formError = result.error.asUiMessage())
                }
            }
        }
    }

    // ---- 删除 ---------------------------------------------------------------------------------------

    fun onDeleteClick(role: ManagedRole) { _state.update { it.copy(deleteTarget = role, actionError = null) } }

    fun onDismissDelete() { _state.update { it.copy(deleteTarget = null) } }

    fun confirmDelete() {
        // The target is read before the coroutine starts, so its id is still available after
        // deleteTarget is cleared.
        val target = _state.value.deleteTarget ?: return
        viewModelScope.launch {
            // The confirm dialog closes before the request starts, and busyId marks the row as
            // busy until the result arrives.
            _state.update { it.copy(deleteTarget = null, busyId = target.id, actionError = null) }
            when (val result = deleteRole(target.id)) {
                is AppResult.Success -> {
                    _state.update { it.copy(busyId = null) }
                    load()
                }
                is AppResult.Failure -> _state.update {
                    // The failure goes to actionError, not error, so the loaded list stays on
                    // screen.
                    it.copy(busyId = null, actionError = result.error.asUiMessage())
                }
            }
        }
    }

    // ---- 加载主列表 ---------------------------------------------------------------------------------

    private fun load() {
        viewModelScope.launch {
            // roles is not cleared here, so the previous list stays visible while loading.
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = listRoles()) {
                is AppResult.Success -> _state.update {
                    // A successful load also clears any leftover busyId.
                    it.copy(isLoading = false, roles = result.data, error = null, busyId = null)
                }
                is AppResult.Failure -> _state.update {
                    // On failure the last loaded roles and any busyId are kept.
                    it.copy(isLoading = false, error = result.error.asUiMessage())
                }
            }
        }
    }
}
