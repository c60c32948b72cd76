/*
 * Renders the logout button's label in the theme's danger colour, showing a busy text while logout
 * is in progress.
 */
package com.sollato.hdis.ui.usermenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.sollato.hdis.core.designsystem.theme.HdisTheme

internal class LogoutConfirmLabel(private val loggingOut: Boolean) {
    /**
     * The text depends on the loggingOut flag given at construction, so the label changes only
     * when a new instance is built with the updated flag.
     */
    @Composable
    operator fun invoke(textButtonScope: RowScope) =
        Text(
            if (loggingOut) "退出中…" else "退出登录",
            color = HdisTheme.colors.danger500,
        )
}
