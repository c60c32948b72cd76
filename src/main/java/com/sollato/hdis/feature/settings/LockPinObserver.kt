/*
 * Feeds the has-lock-PIN stream into the view model through LockPinCollector; observe suspends
 * until that stream ends.
 */
package com.sollato.hdis.feature.settings

import com.sollato.hdis.domain.lock.ObserveHasLockPinUseCase

internal class LockPinObserver(
    private val observeHasLockPin: ObserveHasLockPinUseCase,
    private val viewModel: SettingsViewModel,
) {
    suspend fun observe() {
        observeHasLockPin().collect(collector = LockPinCollector(viewModel = viewModel))
    }
}
