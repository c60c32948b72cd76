/*
 * Bundles every user interaction on the settings screen into one immutable value made of
 * function-typed fields, so the screen receives a single parameter instead of dozens of separate
 * lambdas. The caller builds one instance and wires each field to its own handler, and the screen
 * only invokes those fields. Fields with parameters carry data outward: onChange passes the whole
 * edited AppSettings, onSubmitChangePassword passes two strings, and the toggle callbacks pass the
 * new Boolean.
 */
package com.sollato.hdis.feature.settings

import com.sollato.hdis.domain.settings.model.AppSettings

/**
 * 设置页交互回调集合。
 */
data class SettingsActions(
    val onSelectTab: (SettingsTab) -> Unit,
    val onChange: (AppSettings) -> Unit,
    val onRestoreDefaults: () -> Unit,
    val onRetryPeripherals: () -> Unit,
    val onRetrySystemInfo: () -> Unit,
    val onManualSync: () -> Unit,
    val onPlaceholder: (String) -> Unit,
    val onClearNotice: () -> Unit,
    val onRefreshCache: () -> Unit,
    val onOpenConfirmCodeDialog: () -> Unit,
    val onDismissConfirmCodeDialog: () -> Unit,
    val onSubmitConfirmCode: (String) -> Unit,
    val onToggleDualSign: (Boolean) -> Unit,
    val onManualLock: () -> Unit,
    val onOpenPinDialog: () -> Unit,
    val onDismissPinDialog: () -> Unit,
    val onSubmitPin: (String) -> Unit,
    val onClearPin: () -> Unit,
    val onOpenChangePassword: () -> Unit,
    val onDismissChangePassword: () -> Unit,
    val onSubmitChangePassword: (String, String) -> Unit,
    val onToggleTwoFactor: (Boolean) -> Unit,
    val onOpenAuditLog: () -> Unit,
    val onDismissAuditLog: () -> Unit,
    val onOpenSessions: () -> Unit,
    val onDismissSessions: () -> Unit,
    val onTerminateOtherSessions: () -> Unit,
    val onCheckUpdate: () -> Unit,
) {
    /**
     * NONE is one shared instance whose every callback ignores its arguments and does nothing, for
     * callers that need a value but no behavior; onSubmitChangePassword spells out two ignored
     * parameters because a two-argument lambda has no implicit it.
     */
    companion object {
        // 全部为 no-op 的默认回调集合。
        val NONE = SettingsActions(
            onSelectTab = {},
            onChange = {},
            onRestoreDefaults = {},
            onRetryPeripherals = {},
            onRetrySystemInfo = {},
            onManualSync = {},
            onPlaceholder = {},
            onClearNotice = {},
            onRefreshCache = {},
            onOpenConfirmCodeDialog = {},
            onDismissConfirmCodeDialog = {},
            onSubmitConfirmCode = {},
            onToggleDualSign = {},
            onManualLock = {},
            onOpenPinDialog = {},
            onDismissPinDialog = {},
            onSubmitPin = {},
            onClearPin = {},
            onOpenChangePassword = {},
            onDismissChangePassword = {},
            onSubmitChangePassword = { _, _ -> },
            onToggleTwoFactor = {},
            onOpenAuditLog = {},
            onDismissAuditLog = {},
            onOpenSessions = {},
            onDismissSessions = {},
            onTerminateOtherSessions = {},
            onCheckUpdate = {},
        )
    }
}
