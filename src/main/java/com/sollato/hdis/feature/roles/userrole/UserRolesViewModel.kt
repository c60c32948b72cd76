/*
 * Backs a screen that lists user accounts, edits them and assigns their roles. It exposes one
 * StateFlow of UserRolesUiState and a stream of one-shot events. Each action changes the state
 * through copy, and remote work runs in viewModelScope through the injected use cases, whose
 * AppResult is folded back into the state. load fetches users and assignable roles in parallel and
 * runs again after every successful create, update or delete. The account form and the role dialog
 * are separate parts of the state, each with its own submitting and error fields.
 */
package com.sollato.hdis.feature.roles.userrole

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.userrole.model.UserAccount
import com.sollato.hdis.domain.userrole.model.UserDraft
import com.sollato.hdis.domain.userrole.usecase.AssignUserRolesUseCase
import com.sollato.hdis.domain.userrole.usecase.CreateUserUseCase
import com.sollato.hdis.domain.userrole.usecase.DeleteUserUseCase
import com.sollato.hdis.domain.userrole.usecase.GetUserRoleIdsUseCase
import com.sollato.hdis.domain.userrole.usecase.ListAssignableRolesUseCase
import com.sollato.hdis.domain.userrole.usecase.ListUsersUseCase
import com.sollato.hdis.domain.userrole.usecase.UpdateUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class UserRolesViewModel @Inject constructor(
    private val listUsers: ListUsersUseCase,
    private val listAssignableRoles: ListAssignableRolesUseCase,
    private val getUserRoleIds: GetUserRoleIdsUseCase,
    private val assignUserRoles: AssignUserRolesUseCase,
    private val createUser: CreateUserUseCase,
    private val updateUser: UpdateUserUseCase,
    private val deleteUser: DeleteUserUseCase,
) : ViewModel() {

    /**
     * Every change goes through update, which applies its lambda atomically to the current value,
     * so coroutines finishing at different times do not overwrite each other's fields.
     */
    private val _state = MutableStateFlow(UserRolesUiState())
    val state: StateFlow<UserRolesUiState> = _state.asStateFlow()

    /**
     * receiveAsFlow hands each event to a single collector, and it is not replayed when the UI
     * subscribes again. The buffer lets events queue while no collector is active.
     */
    private val _events = Channel<UserRolesEvent>(Channel.BUFFERED)
    val events: Flow<UserRolesEvent> = _events.receiveAsFlow()

    /**
     * Loading starts as soon as the view model is created, before any UI collects the state.
     */
    init {
        load()
    }

    /**
     * Users and roles already in the state stay there until a retry succeeds, because load clears
     * only the error.
     */
    fun retry() {
        load()
    }

    /**
     * Only the query is stored here; nothing in this class filters by it.
     */
    fun onQueryChange(query: String) {
        _state.update { it.copy(query = query) }
    }

    // ---- 账号的新增 / 编辑 -----------------------------------------------

    /** 打开新建账号表单。 */
    fun onOpenCreateAccount() {
        // Setting editingUserId to null puts submitAccount into create mode.
        _state.update {
            it.copy(
                accountForm = AccountForm(),
                editingUserId = null,
                isAccountSubmitting = false,
                accountError = null,
                showDeleteConfirm = false,
            )
        }
    }

    /** 打开编辑账号表单，回填该用户的现有字段。 */
    fun onOpenEditAccount(user: UserAccount) {
        // A non-null editingUserId is what submitAccount and onConfirmDeleteAccount read to pick
        // edit mode and the target account.
        _state.update {
            it.copy(
                accountForm = AccountForm.fromUser(user),
                editingUserId = user.id,
                isAccountSubmitting = false,
                accountError = null,
                showDeleteConfirm = false,
            )
        }
    }

    /**
     * The whole form is replaced on each change, and it is validated only when submitAccount calls
     * canSubmit.
     */
    fun onAccountFormChange(form: AccountForm) {
        _state.update { it.copy(accountForm = form) }
    }

    /** 关闭账号表单并丢弃未提交的输入。 */
    fun onDismissAccount() {
        _state.update {
            it.copy(
                accountForm = null,
                editingUserId = null,
                isAccountSubmitting = false,
                accountError = null,
                showDeleteConfirm = false,
            )
        }
    }

    /**
     * 提交新建 / 编辑：按是否处于编辑模式分派到 [createUser] 或 [updateUser]，成功后关闭表单并刷新用户列表。
     * 手机号、密码留空时以 null 提交。
     */
    fun submitAccount() {
        val submit = _state.value.accountForm ?: return
        val editingId = _state.value.editingUserId
        // canSubmit gets the mode, so create and edit may validate differently. While
        // isAccountSubmitting is true, further taps are ignored.
        if (!submit.canSubmit(isEdit = editingId != null) || _state.value.isAccountSubmitting) return
        // Username and real name are trimmed. Phone and password are passed through untrimmed
        // unless they are blank. For example, "  " becomes null, but " 123" keeps its leading
        // space.
        val draft = UserDraft(
            username = submit.username.trim(),
            realName = submit.realName.trim(),
            phone = submit.phone.ifBlank { null },
            password = submit.password.ifBlank { null },
            enabled = submit.enabled,
        )
        viewModelScope.launch {
            _state.update { it.copy(isAccountSubmitting = true, accountError = null) }
            val result = if (editingId != null) {
                updateUser(editingId, draft)
            } else {
                createUser(draft)
            }
            when (result) {
                is AppResult.Success -> {
                    // The name comes from the form captured at call time, so edits made while the
                    // request runs do not change the message.
                    val name = submit.realName.trim()
                    val event = if (editingId != null) {
                        UserRolesEvent.Updated(name)
                    } else {
                        UserRolesEvent.Created(name)
                    }
                    // The form is closed before the event is sent, so whatever reacts to the event
                    // sees the form already gone.
                    _state.update {
                        it.copy(
                            isAccountSubmitting = false,
                            accountForm = null,
                            editingUserId = null,
                        )
                    }
                    // 先向事件通道登记反馈，再重新载入用户列表。
                    _events.send(event)
                    // This reloads both users and roles, sets isLoading again, and brings the
                    // edited account into the list.
                    load()
                }
                is AppResult.Failure -> _state.update {
                    // The form stays open with its input intact, so the user can correct it and
                    // submit again.
                    it.copy(isAccountSubmitting = false, accountError = result.error.asUiMessage())
                }
            }
        }
    }

    /** 请求删除当前编辑账号：展示二次确认。 */
    fun onRequestDeleteAccount() {
        _state.update { it.copy(showDeleteConfirm = true, accountError = null) }
    }

    /** 取消删除确认，回到账号表单。 */
    fun onCancelDeleteAccount() {
        _state.update { it.copy(showDeleteConfirm = false) }
    }

    /**
     * 确认删除当前编辑账号：成功后清空表单、登记 [UserRolesEvent.Deleted] 并刷新用户列表；失败保持表单打开
     * 并关闭确认框，把错误写入 accountError。
     */
    fun onConfirmDeleteAccount() {
        // Delete works only in edit mode; in create mode editingUserId is null and the call does
        // nothing.
        val userId = _state.value.editingUserId ?: return
        // The name is read before the form is cleared on success, so the Deleted event can still
        // show it. It is an empty string if no form is open.
        val name = _state.value.accountForm?.realName.orEmpty()
        // This shares isAccountSubmitting with submitAccount, so a save and a delete cannot
        // overlap.
        if (_state.value.isAccountSubmitting) return
        viewModelScope.launch {
            _state.update { it.copy(isAccountSubmitting = true, accountError = null) }
            when (val result = deleteUser(userId)) {
                is AppResult.Success -> {
                    _state.update {
                        it.copy(
                            isAccountSubmitting = false,
                            accountForm = null,
                            editingUserId = null,
                            showDeleteConfirm = false,
                        )
                    }
                    // 同 submitAccount：先登记反馈、再 load()。
                    _events.send(UserRolesEvent.Deleted(name))
                    load()
                }
                is AppResult.Failure -> _state.update {
                    it.copy(
                        isAccountSubmitting = false,
                        accountError = result.error.asUiMessage(),
                        showDeleteConfirm = false,
                    )
                }
            }
        }
    }

    /**
     * The dialog opens at once with the default selection from AssignDialogState. The user's
     * current roles replace that selection when loadUserRoles returns.
     */
    fun onAssignClick(user: UserAccount) {
        _state.update { it.copy(dialog = AssignDialogState(user = user)) }
        loadUserRoles(user.id)
    }

    /**
     * This retries for whichever user the dialog shows, and does nothing if the dialog is closed.
     */
    fun onRetryRoles() {
        val userId = _state.value.dialog?.user?.id ?: return
        loadUserRoles(userId)
    }

    fun onToggleRole(roleId: String) {
        _state.update { state ->
            val dialog = state.dialog ?: return@update state
            val selected = dialog.selectedRoleIds.toMutableSet()
            // add returns false when the id is already present, and then it is removed. For
            // example, with {a}, toggling a gives {} and toggling b gives {a, b}.
            if (!selected.add(roleId)) selected.remove(roleId)
            state.copy(dialog = dialog.copy(selectedRoleIds = selected))
        }
    }

    /**
     * Once the dialog is null, any role load or submit still running finds no dialog and leaves
     * the state unchanged.
     */
    fun onDismiss() {
        _state.update { it.copy(dialog = null) }
    }

    fun submit() {
        val dialog = _state.value.dialog ?: return
        if (!dialog.canSubmit) return
        viewModelScope.launch {
            // The dialog may have been dismissed between the check and this coroutine starting; in
            // that case the state is left as it is.
            _state.update { state ->
                state.dialog?.let { state.copy(dialog = it.copy(isSubmitting = true, submitError = null)) } ?: state
            }
            // This sends the selection captured when submit was called, as a list. Success closes
            // the dialog without reloading the user list.
            when (val result = assignUserRoles(dialog.user.id, dialog.selectedRoleIds.toList())) {
                is AppResult.Success -> _state.update { it.copy(dialog = null) }
                is AppResult.Failure -> _state.update { state ->
                    state.dialog?.let {
                        // On failure the selection is kept, so the user can submit again.
                        state.copy(dialog = it.copy(isSubmitting = false, submitError = result.error.asUiMessage()))
                    } ?: state
                }
            }
        }
    }

    private fun loadUserRoles(userId: String) {
        viewModelScope.launch {
            _state.update { state ->
                state.dialog?.let {
                    state.copy(dialog = it.copy(isLoadingRoles = true, loadError = null))
                } ?: state
            }
            // Each result is applied only if the dialog still shows the same user. This stops a
            // slow reply for user A from filling a dialog opened later for user B.
            when (val result = getUserRoleIds(userId)) {
                is AppResult.Success -> _state.update { state ->
                    state.dialog?.takeIf { it.user.id == userId }?.let {
                        // The server's ids replace any earlier selection, and toSet removes
                        // duplicates.
                        state.copy(
                            dialog = it.copy(
                                isLoadingRoles = false,
                                selectedRoleIds = result.data.toSet(),
                            ),
                        )
                    } ?: state
                }
                is AppResult.Failure -> _state.update { state ->
                    state.dialog?.takeIf { it.user.id == userId }?.let {
                        // On failure the selection already shown is kept, and onRetryRoles can
                        // request it again.
                        state.copy(
                            dialog = it.copy(
                                isLoadingRoles = false,
                                loadError = result.error.asUiMessage(),
                            ),
                        )
                    } ?: state
                }
            }
        }
    }

    private fun load() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            // Both requests start before either is awaited, so they run at the same time even
            // though users is awaited first.
            val usersDeferred = async { listUsers() }
            val rolesDeferred = async { listAssignableRoles() }
            val usersResult = usersDeferred.await()
            val rolesResult = rolesDeferred.await()
            // The users failure is checked first: if both requests fail, only the users error is
            // shown. Lists are updated only when both succeed.
            when {
                usersResult is AppResult.Failure -> setError(usersResult.error.asUiMessage())
                rolesResult is AppResult.Failure -> setError(rolesResult.error.asUiMessage())
                usersResult is AppResult.Success && rolesResult is AppResult.Success ->
                    _state.update {
                        it.copy(
                            isLoading = false,
                            error = null,
                            users = usersResult.data,
                            assignableRoles = rolesResult.data,
                        )
                    }
            }
        }
    }

    /**
     * Only the loading flag and the message change; the users and roles shown before stay on
     * screen.
     */
    private fun setError(message: String) {
        _state.update { it.copy(isLoading = false, error = message) }
    }
}
