package com.sollato.hdis.ui

import androidx.compose.runtime.Composable

/**
 * onReturnToLogin is a no-op, so this instance never navigates anywhere.
 */
@Suppress("ktlint:standard:filename")
internal val sessionExpiredDialogPreview: @Composable () -> Unit = {
    SessionExpiredDialog(onReturnToLogin = {})
}
