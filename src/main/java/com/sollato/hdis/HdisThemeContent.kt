/*
 * Collects signedIn from the session view model with lifecycle awareness and picks the screen from
 * its three values, while session-expired events only set a remembered flag. The dialog needs both
 * that flag and signedIn == true. Confirming it resets the flag before logout, so the dialog
 * cannot reappear once signedIn turns false.
 */
package com.sollato.hdis

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.ui.event.ObserveAsEvents
import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.feature.login.LoginScreen
import com.sollato.hdis.ui.MainScreen
import com.sollato.hdis.ui.SessionExpiredDialog
import com.sollato.hdis.ui.SessionViewModel
import com.sollato.hdis.ui.lock.LockGate

/**
 * 根内容：无会话时显示登录页，登录后显示主界面并叠加锁屏；会话过期时弹窗引导回登录页。
 * [settings] 由 MainActivity 传入（字号、常亮已在外层应用）。
 */
@Composable
fun HdisThemeContent(settings: AppSettings) {
    val sessionModel: SessionViewModel = hiltViewModel()
    val signedIn by sessionModel.signedIn.collectAsStateWithLifecycle()
    var expired by remember { mutableStateOf(false) }
    ObserveAsEvents(sessionModel.sessionExpired) { expired = true }

    Box(Modifier.fillMaxSize()) {
        when (signedIn) {
            // 会话尚未读出时不闪登录页
            null -> Unit
            false -> LoginScreen()
            true -> {
                // 退出登录已清空会话，signedIn 随之变为 false
                MainScreen(onLogout = {})
                // Placed after MainScreen inside the Box, so the lock gate is drawn on top of the
                // main screen.
                LockGate()
            }
        }
        if (expired && signedIn == true) {
            SessionExpiredDialog(
                onReturnToLogin = {
                    expired = false
                    sessionModel.logout()
                },
            )
        }
    }
}
