/*
 * Binds a switch to settings.alertSound; toggling passes actions.onChange a copy of settings that
 * differs only in that flag.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.sollato.hdis.domain.settings.model.AppSettings

@Composable
internal fun NotifAlertSound(
    settings: AppSettings,
    actions: SettingsActions,
) {
    SettingsSwitch(
        checked = settings.alertSound,
        false,
        onCheckedChange = remember(actions, settings) {
            { value -> actions.onChange(settings.copy(alertSound = value)) }
        },
    )
}
