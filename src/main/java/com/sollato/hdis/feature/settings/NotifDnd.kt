/*
 * Binds a switch to settings.dnd; toggling passes actions.onChange a copy of settings that differs
 * only in that flag.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.sollato.hdis.domain.settings.model.AppSettings

@Composable
internal fun NotifDnd(
    settings: AppSettings,
    actions: SettingsActions,
) {
    SettingsSwitch(
        checked = settings.dnd,
        false,
        onCheckedChange = remember(actions, settings) {
            { value -> actions.onChange(settings.copy(dnd = value)) }
        },
    )
}
