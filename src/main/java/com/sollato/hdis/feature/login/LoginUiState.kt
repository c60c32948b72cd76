/*
 * Immutable state for the login screen, prefilled with default credentials. The nested server
 * dialog state is null while the dialog is closed.
 */
package com.sollato.hdis.feature.login

/** 登录页 UI 状态 */
data class LoginUiState(
    val tenantCode: String = "demo",
    val account: String = "admin",
    val password: String = "123456",

    /** 当前站点医院名（可为 null） */
    val siteTenantName: String? = null,

    // ---- 服务器地址 ----
    val serverConfigurable: Boolean = false,
    val serverUrl: String = "",
    val serverDefaultUrl: String = "",
    val serverIsOverridden: Boolean = false,
    /** 服务器设置弹窗状态（null = 未打开） */
    val serverDialog: ServerDialogState? = null,

    val isSubmitting: Boolean = false,
    val error: String? = null,
) {
    /**
     * Submitting needs all three credential fields to be non-blank and no request in flight. Text
     * made only of whitespace counts as blank.
     */
    val canSubmit: Boolean
        get() = tenantCode.isNotBlank() && account.isNotBlank() && password.isNotBlank() && !isSubmitting
}
