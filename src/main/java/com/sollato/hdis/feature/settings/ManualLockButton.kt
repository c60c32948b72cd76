/*
 * Shows a text button that calls actions.onManualLock when clicked and is enabled only while
 * hasLockPin is true.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class ManualLockButton(
    private val hasLockPin: Boolean,
    private val actions: SettingsActions,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val onClick = remember(actions) { { actions.onManualLock() } }

        SettingsTextButton(text = "立即锁屏", enabled = hasLockPin, onClick = onClick)
    }
}
