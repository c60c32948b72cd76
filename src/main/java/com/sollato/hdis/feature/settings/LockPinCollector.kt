/*
 * Writes each emitted lock-PIN flag into the hasLockPin field of the view model's state.
 */
package com.sollato.hdis.feature.settings

import kotlinx.coroutines.flow.FlowCollector

internal class LockPinCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val s = viewModel._state
        var cur = s.value
        // Compare-and-set loop: if another collector changed the state in between, it reads again
        // and retries.
        while (!s.compareAndSet(cur, cur.copy(hasLockPin = value))) cur = s.value
    }
}
