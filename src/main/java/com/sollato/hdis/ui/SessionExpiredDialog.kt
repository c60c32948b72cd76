/*
 * Shows a full-screen modal with one exit: the onReturnToLogin callback. SessionExpiredDialog
 * wraps a non-dismissable Dialog around a themed backdrop and a fixed-width card, and hands the
 * card's body and the callback to SessionExpiredContent.
 */
package com.sollato.hdis.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * Because onDismissRequest does nothing, the dialog stays up until the caller stops composing it.
 */
@Composable
fun SessionExpiredDialog(onReturnToLogin: () -> Unit) {
    // The dialog cannot be dismissed; the only way out is returning to login.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // With usePlatformDefaultWidth off, this Box fills the whole window, so bgApp covers the
        // screen behind the card.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(HdisTheme.colors.bgApp),
            contentAlignment = Alignment.Center,
        ) {
            Surface(
                modifier = Modifier.width(CARD_WIDTH),
                shape = HdisTheme.shapes.xl,
                color = HdisTheme.colors.bgPanel,
            ) {
                // The callback is passed through unchanged.
                SessionExpiredContent(onReturnToLogin)
            }
        }
    }
}

private val CARD_WIDTH = 420.dp
/**
 * Internal rather than private so other files in this module can size their elements consistently
 * with the card.
 */
internal val BUTTON_WIDTH = 260.dp
internal val BADGE_SIZE = 56.dp


@Preview(showBackground = true, name = "会话过期")
@Composable
private fun SessionExpiredDialogPreview() {
    // Wrapped in HdisTheme because the dialog reads HdisTheme colors and shapes.
    HdisTheme { SessionExpiredDialog(onReturnToLogin = {}) }
}
