/*
 * Holds everything the settings screen draws as one immutable value: the chosen tab, the app
 * settings, dialog-open flags, in-progress flags and error or notice text. Peripherals, system
 * info, audit logs and sessions each sit in a SectionState, so each section can show loading
 * separately. Two computed properties read the optional security profile.
 */
package com.sollato.hdis.feature.settings

import com.sollato.hdis.domain.security.AuditLogEntry
import com.sollato.hdis.domain.security.SecurityProfile
import com.sollato.hdis.domain.security.UserSession
import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.model.Peripheral
import com.sollato.hdis.domain.settings.model.SystemInfo

/**
 * Every section starts as Loading and every flag starts false except dualSignEnabled, which starts
 * true; data class copy() changes single fields.
 */
data class SettingsUiState(
    val tab: SettingsTab = SettingsTab.App,
    val settings: AppSettings = AppSettings(),
    val peripherals: SectionState<List<Peripheral>> = SectionState.Loading,
    val systemInfo: SectionState<SystemInfo> = SectionState.Loading,
    val notice: String? = null,
    /** 是否已设二次确认码。 */
    val confirmCodeSet: Boolean = false,
    /** 是否需确认码二次授权。 */
    val dualSignEnabled: Boolean = true,
    /** 当前账号是否管理员。 */
    val isAdmin: Boolean = false,
    /** 二次确认码弹窗是否打开。 */
    val confirmCodeDialogOpen: Boolean = false,
    val hasLockPin: Boolean = false,
    val pinDialogOpen: Boolean = false,
    val securityProfile: SecurityProfile? = null,
    val changePasswordDialogOpen: Boolean = false,
    val changingPassword: Boolean = false,
    val changePasswordError: String? = null,
    val auditLogDialogOpen: Boolean = false,
    val auditLogs: SectionState<List<AuditLogEntry>> = SectionState.Loading,
    val sessionsDialogOpen: Boolean = false,
    val sessions: SectionState<List<UserSession>> = SectionState.Loading,
    val terminatingSessions: Boolean = false,
    val refreshingCache: Boolean = false,
) {
    /**
     * A null profile reads as false, so two-factor shows off until the profile arrives.
     */
    val twoFactorEnabled: Boolean get() = securityProfile?.twoFactorEnabled ?: false
    /**
     * Until securityProfile is set, this returns the fixed loading placeholder instead of the
     * profile's text.
     */
    val passwordHint: String get() = securityProfile?.passwordUpdatedText ?: "加载中…"
}
