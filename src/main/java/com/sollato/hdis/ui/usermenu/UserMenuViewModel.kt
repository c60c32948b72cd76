/*
 * Backs the user menu screen, keeping the loaded profile, three dialogs (edit phone, change
 * password, logout confirm) and their busy and error flags in one StateFlow that each action
 * updates by copying. Each submit sets its busy flag, runs its use case in viewModelScope, then
 * clears the flag and either closes the dialog with a notice or sets that dialog's own error.
 * Logout ends by sending a one-off LoggedOut event rather than a state change. The screen calls
 * refresh on entry or retry to load the profile.
 */
package com.sollato.hdis.ui.usermenu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.security.ChangePasswordUseCase
import com.sollato.hdis.domain.usecase.GetMyProfileUseCase
import com.sollato.hdis.domain.usecase.LogoutUseCase
import com.sollato.hdis.domain.usecase.UpdateMyPhoneUseCase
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

@HiltViewModel
class UserMenuViewModel @Inject constructor(
    private val getMyProfile: GetMyProfileUseCase,
    private val updateMyPhone: UpdateMyPhoneUseCase,
    private val changePassword: ChangePasswordUseCase,
    private val logout: LogoutUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(UserMenuUiState())
    val state: StateFlow<UserMenuUiState> = _state.asStateFlow()

    // 事件通道（单发）：退出登录后发出通知。
    // 经验法则：瞬时事件走 Channel（收集即消费、不重放）；持续态走 StateFlow（如上）。
    private val _events = Channel<UserMenuEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to a single collector, so it is not replayed. The BUFFERED
     * capacity lets send queue events while no collector is active.
     */
    val events: Flow<UserMenuEvent> = _events.receiveAsFlow()

    /** 拉取我的内容（进屏 / 重试）。 */
    fun refresh() {
        // Stale error and notice messages are cleared before loading starts. The loading flag
        // stays true until the use case returns one of the two results.
        _state.update { it.copy(loading = true, error = null, notice = null) }
        viewModelScope.launch {
            when (val r = getMyProfile()) {
                is AppResult.Success ->
                    _state.update { it.copy(loading = false, profile = r.data) }

                is AppResult.Failure ->
                    _state.update { it.copy(loading = false, error = r.error.asUiMessage()) }
            }
        }
    }

    // ---------- 改手机号 ----------
    fun onOpenEditPhone() = _state.update { it.copy(editPhoneOpen = true, phoneError = null) }
    /**
     * Dismissing does not cancel a save already running, so that coroutine still writes its result
     * when it finishes.
     */
    fun onDismissEditPhone() = _state.update { it.copy(editPhoneOpen = false, phoneError = null) }

    fun onSubmitPhone(phone: String) {
        // This guard blocks a second submit while a save is in flight. The flag is reset only in
        // the result branches below.
        if (_state.value.savingPhone) return
        _state.update { it.copy(savingPhone = true, phoneError = null) }
        viewModelScope.launch {
            // The trimmed number is both sent and written into the local profile. If the profile
            // has not loaded yet, it stays null.
            when (val r = updateMyPhone(phone.trim())) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        savingPhone = false,
                        editPhoneOpen = false,
                        profile = it.profile?.copy(phone = phone.trim()),   // 本地回显
                        notice = "手机号已更新",
                    )
                }
                is AppResult.Failure ->
                    _state.update { it.copy(savingPhone = false, phoneError = r.error.asUiMessage()) }
            }
        }
    }

    // ---------- 改密码 ----------
    fun onOpenChangePwd() = _state.update { it.copy(changePwdOpen = true, pwdError = null) }
    fun onDismissChangePwd() = _state.update { it.copy(changePwdOpen = false, pwdError = null) }

    fun onSubmitChangePwd(oldPwd: String, newPwd: String) {
        // This is the same double-submit guard as for the phone. Passwords are passed through
        // untrimmed.
        if (_state.value.changingPwd) return
        _state.update { it.copy(changingPwd = true, pwdError = null) }
        viewModelScope.launch {
            when (val r = changePassword(oldPwd, newPwd)) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        changingPwd = false,
                        changePwdOpen = false,
                        notice = "密码已修改，下次登录请用新密码",
                    )
                }
                is AppResult.Failure ->
                    _state.update { it.copy(changingPwd = false, pwdError = r.error.asUiMessage()) }
            }
        }
    }

    // ---------- 退出登录 ----------
    fun onOpenLogoutConfirm() = _state.update { it.copy(logoutConfirmOpen = true) }
    fun onDismissLogoutConfirm() = _state.update { it.copy(logoutConfirmOpen = false) }

    fun onConfirmLogout() {
        if (_state.value.loggingOut) return
        _state.update { it.copy(loggingOut = true) }
        viewModelScope.launch {
            // The value returned by logout is not inspected, so the flag and dialog are reset and
            // LoggedOut is sent whatever happens.
            logout()
            _state.update { it.copy(loggingOut = false, logoutConfirmOpen = false) }
            _events.send(UserMenuEvent.LoggedOut)   // 通知界面已退出登录
        }
    }
}
