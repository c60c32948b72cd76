/*
 * Binds a SettingsSwitch to settings.keepAwake, and toggling sends actions.onChange a copy of
 * settings with only keepAwake set to the new checked state.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.sollato.hdis.domain.settings.model.AppSettings

private class KeepAwakeSwitch(
    private val settings: AppSettings,
    private val actions: SettingsActions,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsSwitch(
            checked = settings.keepAwake,
            onCheckedChange =
                remember(actions, settings) {
                    { checked -> actions.onChange(settings.copy(keepAwake = checked)) }
                },
        )
    }
}
