/*
 * Keeps one SettingsUiState in a MutableStateFlow and exposes it read-only for the settings screen
 * to render. At construction, three long-lived collectors copy the stored settings, the current
 * user's administrator flag and whether a lock PIN exists into that state. Four one-shot loads
 * fill peripherals, system info, signing status and the security profile. Each user action
 * launches a coroutine in viewModelScope that calls a use case and folds its AppResult into the
 * state with update, usually by setting a notice that the UI later clears through onClearNotice.
 * Dialogs are plain boolean flags toggled by open/dismiss pairs. List sections move from Loading
 * to Empty, Content or Error.
 */
package com.sollato.hdis.feature.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.lock.ClearLockPinUseCase
import com.sollato.hdis.domain.lock.LockScreenUseCase
import com.sollato.hdis.domain.lock.ObserveHasLockPinUseCase
import com.sollato.hdis.domain.lock.SetLockPinUseCase
import com.sollato.hdis.domain.security.ChangePasswordUseCase
import com.sollato.hdis.domain.security.GetSecurityProfileUseCase
import com.sollato.hdis.domain.security.ListAuditLogsUseCase
import com.sollato.hdis.domain.security.ListSessionsUseCase
import com.sollato.hdis.domain.security.SetTwoFactorUseCase
import com.sollato.hdis.domain.security.TerminateOtherSessionsUseCase
import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.usecase.LoadPeripheralsUseCase
import com.sollato.hdis.domain.settings.usecase.LoadSystemInfoUseCase
import com.sollato.hdis.domain.settings.usecase.ObserveSettingsUseCase
import com.sollato.hdis.domain.settings.usecase.SaveSettingsUseCase
import com.sollato.hdis.domain.signing.GetDualSignRequiredUseCase
import com.sollato.hdis.domain.signing.HasMyConfirmCodeUseCase
import com.sollato.hdis.domain.signing.SetDualSignRequiredUseCase
import com.sollato.hdis.domain.signing.SetMyConfirmCodeUseCase
import com.sollato.hdis.domain.treatment.RefreshTreatmentFormOptionsUseCase
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The observeSettings, observeHasLockPin and observeCurrentUser parameters are not declared val,
 * so they exist only for the init block and are not kept as fields.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    observeSettings: ObserveSettingsUseCase,
    private val saveSettings: SaveSettingsUseCase,
    private val loadPeripherals: LoadPeripheralsUseCase,
    private val loadSystemInfo: LoadSystemInfoUseCase,
    private val getDualSignRequired: GetDualSignRequiredUseCase,
    private val setDualSignRequired: SetDualSignRequiredUseCase,
    private val setMyConfirmCode: SetMyConfirmCodeUseCase,
    private val hasMyConfirmCode: HasMyConfirmCodeUseCase,
    private val lockScreen: LockScreenUseCase,
    private val setLockPin: SetLockPinUseCase,
    private val clearLockPin: ClearLockPinUseCase,
    private val getSecurityProfile: GetSecurityProfileUseCase,
    private val changePassword: ChangePasswordUseCase,
    private val setTwoFactor: SetTwoFactorUseCase,
    private val listAuditLogs: ListAuditLogsUseCase,
    private val listSessions: ListSessionsUseCase,
    private val terminateOtherSessions: TerminateOtherSessionsUseCase,
    private val refreshFormOptions: RefreshTreatmentFormOptionsUseCase,
    observeHasLockPin: ObserveHasLockPinUseCase,
    observeCurrentUser: ObserveCurrentUserUseCase,
) : ViewModel() {

    /**
     * Every change goes through _state.update, which retries copy on contention, so coroutines
     * running side by side cannot overwrite each other's fields.
     */
    private val _state = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    /**
     * These three collectors live as long as viewModelScope.
     */
    init {
        viewModelScope.launch {
            // This is the only place that writes the settings field. onChange and
            // onRestoreDefaults only persist, and the screen sees their effect when this flow
            // emits the saved value.
            observeSettings().collect { settings ->
                _state.update { it.copy(settings = settings) }
            }
        }
        viewModelScope.launch {
            observeCurrentUser().collect { user ->
                _state.update { it.copy(isAdmin = user?.isAdministrator == true) }
            }
        }
        viewModelScope.launch {
            observeHasLockPin().collect { has ->
                _state.update { it.copy(hasLockPin = has) }
            }
        }
        // These loads each launch their own coroutine and run alongside the collectors, so their
        // completion order is not fixed.
        refreshPeripherals()
        refreshSystemInfo()
        refreshSigningStatus()
        refreshSecurityProfile()
    }

    /**
     * Tab selection only changes in-memory state and is not saved.
     */
    fun onSelectTab(tab: SettingsTab) = _state.update { it.copy(tab = tab) }

    fun onChange(settings: AppSettings) {
        // The AppResult of saveSettings is ignored. If the save fails, settings keep their
        // previous value because state only follows observeSettings.
        viewModelScope.launch { saveSettings(settings) }
    }

    fun onRestoreDefaults() {
        viewModelScope.launch { saveSettings(AppSettings()) }
        // The notice is set right away, before the launched save finishes, and it is shown
        // whatever that save returns.
        _state.update { it.copy(notice = "已恢复默认设置") }
    }

    fun onManualSync() {
        // The notice is set synchronously first. In this class, the only work the sync does is
        // reload system info.
        _state.update { it.copy(notice = "正在同步 HIS…") }
        refreshSystemInfo()
    }

    fun onPlaceholder(label: String) {
        _state.update { it.copy(notice = "「$label」功能待接入") }
    }

    fun onClearNotice() {
        _state.update { it.copy(notice = null) }
    }

    /** 刷新治疗表单选项缓存;进行中时忽略重复请求,完成后提示结果。 */
    fun onRefreshCache() {
        // Because refreshingCache is set to true synchronously before the launch, a second tap
        // during the request returns here. For example, two quick taps produce one
        // refreshFormOptions call.
        if (_state.value.refreshingCache) return
        _state.update { it.copy(refreshingCache = true) }
        viewModelScope.launch {
            val result = refreshFormOptions()
            _state.update {
                it.copy(
                    refreshingCache = false,
                    notice = when (result) {
                        is AppResult.Success -> "缓存已刷新，最新配置已生效"
                        is AppResult.Failure -> "刷新失败：${result.error.asUiMessage()}"
                    },
                )
            }
        }
    }

    fun refreshPeripherals() {
        viewModelScope.launch {
            // Each call resets the section to Loading. If two calls overlap, the one that finishes
            // last decides the final section.
            _state.update { it.copy(peripherals = SectionState.Loading) }
            val section = when (val result = loadPeripherals()) {
                is AppResult.Success ->
                    if (result.data.isEmpty()) SectionState.Empty else SectionState.Content(result.data)
                is AppResult.Failure -> SectionState.Error(result.error.asUiMessage())
            }
            _state.update { it.copy(peripherals = section) }
        }
    }

    fun refreshSystemInfo() {
        viewModelScope.launch {
            _state.update { it.copy(systemInfo = SectionState.Loading) }
            val section = when (val result = loadSystemInfo()) {
                is AppResult.Success -> SectionState.Content(result.data)
                is AppResult.Failure -> SectionState.Error(result.error.asUiMessage())
            }
            _state.update { it.copy(systemInfo = section) }
        }
    }

    // ---------- 数字签名 / 双人核对 ----------

    private fun refreshSigningStatus() {
        // The two lookups run as separate coroutines. A failure leaves that field at its current
        // value, which is the SettingsUiState default if nothing has written it yet.
        viewModelScope.launch {
            when (val r = hasMyConfirmCode()) {
                is AppResult.Success -> _state.update { it.copy(confirmCodeSet = r.data) }
                is AppResult.Failure -> Unit // 失败时静默忽略
            }
        }
        viewModelScope.launch {
            // confirmCodeSet is also written by refreshSecurityProfile, and whichever of the two
            // finishes last wins.
            when (val r = getDualSignRequired()) {
                is AppResult.Success -> _state.update { it.copy(dualSignEnabled = r.data) }
                is AppResult.Failure -> Unit
            }
        }
    }

    fun onOpenConfirmCodeDialog() = _state.update { it.copy(confirmCodeDialogOpen = true) }

    fun onDismissConfirmCodeDialog() = _state.update { it.copy(confirmCodeDialogOpen = false) }

    fun onSubmitConfirmCode(code: String) {
        viewModelScope.launch {
            // On failure the dialog stays open and only the notice changes, so the user can submit
            // another code.
            when (val r = setMyConfirmCode(code)) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        confirmCodeDialogOpen = false,
                        confirmCodeSet = true,
                        notice = "快捷确认码已设置",
                    )
                }
                is AppResult.Failure -> _state.update {
                    it.copy(notice = r.error.asUiMessage())
                }
            }
        }
    }

    fun onToggleDualSign(enabled: Boolean) {
        viewModelScope.launch {
            // dualSignEnabled takes the requested value only after the use case succeeds. On
            // failure the switch keeps its old value and the error becomes the notice.
            when (val r = setDualSignRequired(enabled)) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        dualSignEnabled = enabled,
                        notice = if (enabled) "已开启双人核对双签" else "已关闭双人核对双签",
                    )
                }
                is AppResult.Failure -> _state.update {
                    it.copy(notice = r.error.asUiMessage())
                }
            }
        }
    }

    // ---------- 锁屏 ----------

    /** 手动锁屏;未设 PIN 时不锁,提示先设 PIN。 */
    fun onManualLock() {
        // This reads the cached hasLockPin from the observeHasLockPin collector, not the PIN
        // store.
        if (!_state.value.hasLockPin) {
            _state.update { it.copy(notice = "请先设置锁屏 PIN") }
            return
        }
        viewModelScope.launch { lockScreen() }
    }

    fun onOpenPinDialog() = _state.update { it.copy(pinDialogOpen = true) }

    fun onDismissPinDialog() = _state.update { it.copy(pinDialogOpen = false) }

    fun onSubmitPin(pin: String) {
        viewModelScope.launch {
            // The dialog closes and the notice appears once setLockPin returns. hasLockPin is not
            // set here and changes only when observeHasLockPin emits.
            setLockPin(pin)
            _state.update { it.copy(pinDialogOpen = false, notice = "锁屏 PIN 已设置") }
        }
    }

    fun onClearPin() {
        viewModelScope.launch {
            // As with setting a PIN, hasLockPin reaches false through the collector, not through
            // this coroutine.
            clearLockPin()
            _state.update { it.copy(notice = "锁屏 PIN 已清除") }
        }
    }

    // ---------- 安全与隐私 ----------

    private fun refreshSecurityProfile() {
        viewModelScope.launch {
            when (val r = getSecurityProfile()) {
                is AppResult.Success -> _state.update {
                    // Besides storing the profile, this copies confirmCodeSet from it, keeping
                    // that flag in step with what hasMyConfirmCode reports.
                    it.copy(securityProfile = r.data, confirmCodeSet = r.data.confirmCodeSet)
                }
                is AppResult.Failure -> Unit // 失败时静默忽略
            }
        }
    }

    /**
     * Clears the error from any earlier attempt so a reopened dialog starts without a message.
     */
    fun onOpenChangePassword() = _state.update { it.copy(changePasswordDialogOpen = true, changePasswordError = null) }

    fun onDismissChangePassword() = _state.update {
        // Also resets changingPassword, so dismissing during a request clears the busy flag. The
        // request itself keeps running.
        it.copy(changePasswordDialogOpen = false, changingPassword = false, changePasswordError = null)
    }

    fun onSubmitChangePassword(oldPassword: String, newPassword: String) {
        // changingPassword is set before the launch, so the busy state shows immediately on
        // submit.
        _state.update { it.copy(changingPassword = true, changePasswordError = null) }
        viewModelScope.launch {
            when (val r = changePassword(oldPassword, newPassword)) {
                is AppResult.Success -> {
                    _state.update {
                        it.copy(
                            changePasswordDialogOpen = false,
                            changingPassword = false,
                            notice = "登录密码已修改",
                        )
                    }
                    // Reloads the security profile after a successful change so it reflects the
                    // server's current values.
                    refreshSecurityProfile()
                }
                is AppResult.Failure -> _state.update {
                    it.copy(changingPassword = false, changePasswordError = r.error.asUiMessage())
                }
            }
        }
    }

    fun onToggleTwoFactor(enabled: Boolean) {
        viewModelScope.launch {
            when (val r = setTwoFactor(enabled)) {
                is AppResult.Success -> _state.update { s ->
                    s.copy(
                        notice = if (enabled) "已开启二步验证" else "已关闭二步验证",
                        securityProfile = s.securityProfile?.copy(twoFactorEnabled = enabled),
                    )
                }
                is AppResult.Failure -> _state.update { it.copy(notice = r.error.asUiMessage()) }
            }
        }
    }

    fun onOpenAuditLog() {
        _state.update { it.copy(auditLogDialogOpen = true) }
        // Every open reloads the logs, so the dialog never shows only a list cached from an
        // earlier open.
        refreshAuditLogs()
    }

    fun onDismissAuditLog() = _state.update { it.copy(auditLogDialogOpen = false) }

    private fun refreshAuditLogs() {
        viewModelScope.launch {
            _state.update { it.copy(auditLogs = SectionState.Loading) }
            val section = when (val r = listAuditLogs()) {
                is AppResult.Success ->
                    if (r.data.isEmpty()) SectionState.Empty else SectionState.Content(r.data)
                is AppResult.Failure -> SectionState.Error(r.error.asUiMessage())
            }
            _state.update { it.copy(auditLogs = section) }
        }
    }

    fun onOpenSessions() {
        _state.update { it.copy(sessionsDialogOpen = true) }
        // As with audit logs, each open fetches the session list again.
        refreshSessions()
    }

    fun onDismissSessions() = _state.update { it.copy(sessionsDialogOpen = false) }

    private fun refreshSessions() {
        viewModelScope.launch {
            _state.update { it.copy(sessions = SectionState.Loading) }
            val section = when (val r = listSessions()) {
                is AppResult.Success ->
                    if (r.data.isEmpty()) SectionState.Empty else SectionState.Content(r.data)
                is AppResult.Failure -> SectionState.Error(r.error.asUiMessage())
            }
            _state.update { it.copy(sessions = section) }
        }
    }

    fun onTerminateOtherSessions() {
        _state.update { it.copy(terminatingSessions = true) }
        viewModelScope.launch {
            val result = terminateOtherSessions()
            // terminatingSessions is cleared before branching, so both success and failure release
            // the busy flag.
            _state.update { it.copy(terminatingSessions = false) }
            when (result) {
                is AppResult.Success -> {
                    _state.update {
                        it.copy(
                            notice = if (result.data > 0) "已终止 ${result.data} 个其他会话"
                            else "没有其他在线会话",
                        )
                    }
                    // Reloads the list so the ended sessions disappear from the open dialog.
                    refreshSessions()
                }
                is AppResult.Failure -> _state.update { it.copy(notice = result.error.asUiMessage()) }
            }
        }
    }
}
