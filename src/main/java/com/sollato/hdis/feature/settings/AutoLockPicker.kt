/*
 * Shows a segmented picker of auto-lock durations from AppSettings.AUTO_LOCK_OPTIONS, selecting
 * the current autoLockMinutes, and stays disabled while hasLockPin is false.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.domain.settings.model.AppSettings

internal class AutoLockPicker(
    private val settings: AppSettings,
    private val actions: SettingsActions,
    private val hasLockPin: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val options =
            AppSettings.AUTO_LOCK_OPTIONS.map { minutes ->
                SegmentOption(minutes, lockLabel(minutes))
            }

        HdisSegmentedPicker(
            options = options,
            selected = settings.autoLockMinutes,
            onSelect =
                remember(actions, settings) {
                    { minutes -> actions.onChange(settings.copy(autoLockMinutes = minutes)) }
                },
            enabled = hasLockPin,
        )
    }
}
