/*
 * Shows a text button that opens the terms page through the given UriHandler, keeping the click
 * lambda until the handler instance changes.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.UriHandler

private class TermsButton(
    private val uriHandler: UriHandler,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val onClick =
            remember(uriHandler) {
                { uriHandler.openUri("https://app.example/terms.html") }
            }

        SettingsTextButton(text = "查看", onClick = onClick)
    }
}
