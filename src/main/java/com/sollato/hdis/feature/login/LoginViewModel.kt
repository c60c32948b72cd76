/*
 * Holds the login form and the server address settings in one LoginUiState flow and turns user
 * actions into use-case calls. A login reads the current state, marks it as submitting and
 * launches the use case; on success only the flag is cleared, so leaving the screen is handled
 * elsewhere. Server settings run through a dialog sub-state: opening seeds it with the current
 * URL, test and save act on its input, and save or reset close it and call loadServerConfig again,
 * which re-reads the address, the override flag and the site name. loadServerConfig also runs once
 * from init.
 */
package com.sollato.hdis.feature.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.BuildConfig
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.usecase.ClearServerUrlUseCase
import com.sollato.hdis.domain.usecase.GetDeploymentSiteUseCase
import com.sollato.hdis.domain.usecase.GetServerConfigUseCase
import com.sollato.hdis.domain.usecase.LoginUseCase
import com.sollato.hdis.domain.usecase.SaveServerUrlUseCase
import com.sollato.hdis.domain.usecase.TestServerUrlUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 登录页：账号登录与服务器地址设置。登录成功后会话写入 SessionStore，由宿主切到主界面。
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginUseCase: LoginUseCase,
    private val getDeploymentSite: GetDeploymentSiteUseCase,
    private val getServerConfig: GetServerConfigUseCase,
    private val saveServerUrl: SaveServerUrlUseCase,
    private val clearServerUrl: ClearServerUrlUseCase,
    private val testServerUrl: TestServerUrlUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    /**
     * The server fields are written synchronously here, before any collector reads the state; only
     * the site name arrives later.
     */
    init {
        loadServerConfig()
    }

    /**
     * Each field change also clears error, so a failed-login message goes away as soon as the user
     * edits anything.
     */
    fun onTenantCodeChange(value: String) = _state.update { it.copy(tenantCode = value, error = null) }

    fun onAccountChange(value: String) = _state.update { it.copy(account = value, error = null) }

    fun onPasswordChange(value: String) = _state.update { it.copy(password = value, error = null) }

    fun login() {
        // The credentials are captured before launching, so edits made while the request runs are
        // not sent.
        val s = _state.value
        if (!s.canSubmit) return
        _state.update { it.copy(isSubmitting = true, error = null) }
        viewModelScope.launch {
            // On success only isSubmitting is reset; the form keeps its values.
            when (val r = loginUseCase(s.tenantCode, s.account, s.password)) {
                is AppResult.Success -> _state.update { it.copy(isSubmitting = false) }
                is AppResult.Failure -> _state.update { it.copy(isSubmitting = false, error = r.error.asUiMessage()) }
            }
        }
    }

    // ---------- 服务器地址 ----------

    fun onOpenServerDialog() = _state.update { it.copy(serverDialog = ServerDialogState(input = it.serverUrl)) }

    fun onDismissServerDialog() = _state.update { it.copy(serverDialog = null) }

    /**
     * If the dialog is already closed, ?.copy leaves serverDialog null, so late input is dropped.
     */
    fun onServerInputChange(value: String) =
        _state.update { it.copy(serverDialog = it.serverDialog?.copy(input = value, testOk = null, error = null)) }

    fun onTestServer() {
        val dialog = _state.value.serverDialog ?: return
        if (!dialog.canAct) return
        // Clearing testOk and error before the call means only this run's outcome is shown.
        _state.update { it.copy(serverDialog = dialog.copy(testing = true, testOk = null, error = null)) }
        viewModelScope.launch {
            val r = testServerUrl(dialog.input)
            // The result is merged into the dialog as it is when the test finishes, so input typed
            // during the test is kept, and if the dialog was closed meanwhile it stays closed;
            // exactly one of testOk and error is set.
            _state.update { s ->
                s.copy(
                    serverDialog = s.serverDialog?.copy(
                        testing = false,
                        testOk = (r as? AppResult.Success)?.let { "连接成功：${it.data.tenantName}" },
                        error = (r as? AppResult.Failure)?.let { "连接失败：${it.error.asUiMessage()}" },
                    ),
                )
            }
        }
    }

    fun onSaveServer() {
        val dialog = _state.value.serverDialog ?: return
        if (!dialog.canAct) return
        // Saving is not launched in a coroutine, so a failure comes back immediately and keeps the
        // dialog open with the message and the user's input.
        when (val r = saveServerUrl(dialog.input)) {
            is AppResult.Success -> {
                _state.update { it.copy(serverDialog = null) }
                // Reloading updates the shown URL and override flag and asks the new address for
                // its site name.
                loadServerConfig()
            }
            is AppResult.Failure -> _state.update { it.copy(serverDialog = dialog.copy(error = r.error.asUiMessage())) }
        }
    }

    fun onResetServer() {
        // No result from clearServerUrl is checked; the dialog always closes and the config is
        // reloaded.
        clearServerUrl()
        _state.update { it.copy(serverDialog = null) }
        loadServerConfig()
    }

    /** 读取地址配置，并向当前地址询问站点名。 */
    private fun loadServerConfig() {
        val config = getServerConfig()
        // siteTenantName is cleared here so a name fetched from the previous server never shows
        // next to a new address.
        _state.update {
            it.copy(
                // 模块与构建配置都允许时才可修改
                serverConfigurable = config.configurable && BuildConfig.HDIS_SERVER_CONFIGURABLE,
                serverUrl = config.currentUrl,
                serverDefaultUrl = config.defaultUrl,
                serverIsOverridden = config.isOverridden,
                siteTenantName = null,
            )
        }
        // The site lookup runs in the background; on failure the name stays null and the screen
        // falls back to its generic subtitle.
        viewModelScope.launch {
            val site = getDeploymentSite()
            if (site is AppResult.Success) _state.update { it.copy(siteTenantName = site.data.tenantName) }
        }
    }
}
