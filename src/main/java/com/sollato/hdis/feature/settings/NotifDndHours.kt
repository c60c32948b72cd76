/*
 * Shows dndStart and dndEnd joined by a dash as read-only muted body text, with each value printed
 * through its default string form.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.settings.model.AppSettings

@Composable
internal fun NotifDndHours(settings: AppSettings) {
    Text(
        text = "${settings.dndStart} — ${settings.dndEnd}",
        style = HdisTheme.typo.body,
        color = HdisTheme.colors.ink400,
    )
}
