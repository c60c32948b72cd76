/*
 * Backs a screen that assigns permissions to roles, holding all of its UI data in one
 * RolePermsUiState flow. Construction loads the role list and the assignable permission list in
 * parallel. Opening a role's dialog fetches that role's current permission IDs to seed a selection
 * set, which toggles then edit. Submitting sends the selected IDs for the dialog's role. Every
 * async result is written back through update, and dialog results go through mapDialog so they do
 * nothing once the dialog is closed.
 */
package com.sollato.hdis.feature.roles.roleperm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.permission.usecase.AssignRolePermissionsUseCase
import com.sollato.hdis.domain.permission.usecase.GetRolePermissionIdsUseCase
import com.sollato.hdis.domain.permission.usecase.ListPermissionsUseCase
import com.sollato.hdis.domain.role.model.ManagedRole
import com.sollato.hdis.domain.role.usecase.ListManagedRolesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 角色权限配置页 ViewModel：
 * - [load]：并发取角色列表与权限列表。
 * - [onConfigureClick]：打开配置对话框并取该角色已有的权限 ID。
 * - [onTogglePermission]：对话框内多选勾选。
 * - [submit]：`assignRolePermissions` 提交该角色的权限配置。
 */
@HiltViewModel
class RolePermsViewModel @Inject constructor(
    private val listRoles: ListManagedRolesUseCase,
    private val listPermissions: ListPermissionsUseCase,
    private val getRolePermissionIds: GetRolePermissionIdsUseCase,
    private val assignRolePermissions: AssignRolePermissionsUseCase,
) : ViewModel() {

    /**
     * Single mutable source of UI state; only this class writes it, and the screen observes the
     * read-only state below.
     */
    private val _state = MutableStateFlow(RolePermsUiState())
    val state: StateFlow<RolePermsUiState> = _state.asStateFlow()

    /**
     * Loading starts as soon as the ViewModel is created, so the screen needs no explicit first
     * call.
     */
    init {
        load()
    }

    /**
     * Retry reruns the same parallel load, which clears the page error before fetching again.
     */
    fun retry() = load()

    fun onQueryChange(query: String) {
        _state.update { it.copy(query = query) }
    }

    /** 点击配置：打开对话框并取该角色已有的权限 ID。 */
    fun onConfigureClick(role: ManagedRole) {
        // A fresh PermDialogState replaces any dialog already open, discarding its selection and
        // errors before the role's IDs are fetched.
        _state.update { it.copy(dialog = PermDialogState(role = role)) }
        loadRolePermissions(role.id)
    }

    /** 取权限 ID 失败后重试（对话框未关前 role 仍可取）。 */
    fun onRetryPermissions() {
        // Does nothing when no dialog is open.
        val role = _state.value.dialog?.role ?: return
        loadRolePermissions(role.id)
    }

    /** 对话框内切换某权限（多选）。 */
    fun onTogglePermission(permissionId: String) {
        _state.update { s ->
            val dialog = s.dialog ?: return@update s
            // add returns false when the ID is already present, which triggers the removal. For
            // example, {a, b} toggled with b gives {a}, and toggled with c gives {a, b, c}.
            val next = dialog.selectedPermIds.toMutableSet().apply {
                if (!add(permissionId)) remove(permissionId)
            }
            s.copy(dialog = dialog.copy(selectedPermIds = next))
        }
    }

    /** [onDismiss]：关闭配置对话框。 */
    fun onDismiss() {
        _state.update { it.copy(dialog = null) }
    }

    /** [submit]：校验 → 置 submitting → 提交权限配置 → 成功关闭对话框；失败在对话框内显示。 */
    fun submit() {
        // The dialog is captured before launching, so the role and IDs sent are those at tap time;
        // later toggles are not included.
        val dialog = _state.value.dialog ?: return
        if (!dialog.canSubmit) return
        viewModelScope.launch {
            // Goes through mapDialog, so nothing changes if the dialog was closed before the
            // coroutine ran.
            _state.update { s -> s.mapDialog { it.copy(isSubmitting = true, submitError = null) } }
            when (val result = assignRolePermissions(dialog.role.id, dialog.selectedPermIds.toList())) {
                is AppResult.Success -> {
                    // On success the dialog is closed outright, with no separate submitting reset.
                    _state.update { it.copy(dialog = null) }
                }
                is AppResult.Failure ->
                    _state.update { s -> s.mapDialog {
                        it.copy(
                            isSubmitting = false,
                            submitError = result.error.asUiMessage(),
                        )
                    } }
            }
        }
    }

    /** 取该角色的权限 ID 并填充对话框；失败进对话框内错误态（可重试）。 */
    private fun loadRolePermissions(roleId: String) {
        // Each call launches its own coroutine, and earlier loads are not cancelled. The role-ID
        // checks below keep a stale result from touching a different role's dialog.
        viewModelScope.launch {
            _state.update { s -> s.mapDialog { it.copy(isLoadingPerms = true, loadError = null) } }
            when (val result = getRolePermissionIds(roleId)) {
                is AppResult.Success -> _state.update { s -> s.mapDialog {
                    // Loaded IDs replace the whole selection, so toggles made before the load
                    // finishes are overwritten. IDs for a role other than the open dialog's are ignored.
                    if (it.role.id != roleId) it else it.copy(
                        isLoadingPerms = false,
                        selectedPermIds = result.data.toSet(),
                    )
                } }
                is AppResult.Failure ->
                    _state.update { s -> s.mapDialog {
                        // Failures get the same role check, so an error for an old role never
                        // shows on the current dialog.
                        if (it.role.id != roleId) it else it.copy(
                            isLoadingPerms = false,
                            loadError = result.error.asUiMessage(),
                        )
                    } }
            }
        }
    }

    /** 并发取角色列表 + 权限列表；任一失败即写入页面错误。 */
    private fun load() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            // Both requests start before either is awaited, so they run concurrently.
            val rolesDeferred = async { listRoles() }
            val permsDeferred = async { listPermissions() }
            val roles = rolesDeferred.await()
            val perms = permsDeferred.await()
            // If both calls fail, only the roles error is shown, because that branch is checked
            // first.
            when {
                roles is AppResult.Failure -> setError(roles.error.asUiMessage())
                perms is AppResult.Failure -> setError(perms.error.asUiMessage())
                roles is AppResult.Success && perms is AppResult.Success -> {
                    _state.update {
                        it.copy(
                            isLoading = false,
                            error = null,
                            roles = roles.data,
                            assignablePermissions = perms.data,
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the flag and message change, so roles and permissions from an earlier successful load
     * stay in the state.
     */
    private fun setError(message: String) =
        _state.update { it.copy(isLoading = false, error = message) }

    /**
     * Applies block only when a dialog exists; with no dialog the state keeps dialog null.
     */
    private inline fun RolePermsUiState.mapDialog(
        block: (PermDialogState) -> PermDialogState,
    ): RolePermsUiState = copy(dialog = dialog?.let(block))
}
