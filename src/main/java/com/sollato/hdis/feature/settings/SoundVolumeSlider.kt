/*
 * Shows a 0 to 100 volume slider that holds the drag in local draft state and saves only when the
 * drag ends, rounding the draft and sending a copy of settings with the new soundVolume to
 * actions.onChange.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.foundation.layout.width
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.sollato.hdis.core.designsystem.feedback.ClickSound
import com.sollato.hdis.domain.settings.model.AppSettings

import kotlin.math.roundToInt

private class SoundVolumeSlider(
    private val settings: AppSettings,
    private val actions: SettingsActions,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val persistedVolume = settings.soundVolume
        // Local value while dragging; only saved once the drag ends.
        var draftVolume by remember(persistedVolume) { mutableStateOf(persistedVolume.toFloat()) }
        val onValueChangeFinished = {
            val volume = draftVolume.roundToInt()
            actions.onChange(settings.copy(soundVolume = volume))
            if (settings.sound) {
                ClickSound.play(volume)
            }
        }

        Slider(
            value = draftVolume,
            onValueChange = { value: Float -> draftVolume = value },
            modifier = Modifier.width(SLIDER_WIDTH),
            enabled = settings.sound,
            valueRange = 0f..100f,
            onValueChangeFinished = onValueChangeFinished,
        )
    }
}
