/*
 * Shows alertVolume on a fixed-width slider spanning 0 to 100 and passes each drag position back
 * through actions.onChange as a copy of settings.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.foundation.layout.width
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.sollato.hdis.domain.settings.model.AppSettings

import kotlin.math.roundToInt

@Composable
internal fun NotifAlertVolume(
    settings: AppSettings,
    actions: SettingsActions,
) {
    Slider(
        value = settings.alertVolume.toFloat(),
        onValueChange = remember(actions, settings) {
            { value -> actions.onChange(settings.copy(alertVolume = value.roundToInt())) }
        },
        valueRange = 0f..100f,
        modifier = Modifier.width(SLIDER_WIDTH),
        enabled = false,
    )
}
