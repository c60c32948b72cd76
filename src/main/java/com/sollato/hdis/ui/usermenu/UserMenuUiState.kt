/*
 * Immutable state for the user menu screen: profile loading, plus an open flag and a busy flag for
 * each of the phone, password and logout dialogs.
 */
package com.sollato.hdis.ui.usermenu

import com.sollato.hdis.domain.model.UserProfile

/**
 * loading starts as true, so the first frame shows the loading state before any profile has been
 * fetched.
 */
data class UserMenuUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val profile: UserProfile? = null,
    /** 次级提示文本，可为 null。 */
    val notice: String? = null,

    // 修改手机号弹窗
    val editPhoneOpen: Boolean = false,
    val savingPhone: Boolean = false,
    val phoneError: String? = null,

    // 修改密码弹窗
    val changePwdOpen: Boolean = false,
    val changingPwd: Boolean = false,
    val pwdError: String? = null,

    // 退出确认弹窗
    val logoutConfirmOpen: Boolean = false,
    val loggingOut: Boolean = false,
)
