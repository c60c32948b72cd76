/*
 * Collects the current-user stream into the view model's admin flag through UserRolesCollector;
 * observe suspends while that stream runs.
 */
package com.sollato.hdis.feature.settings

import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase

internal class CurrentUserObserver(
    private val observeCurrentUser: ObserveCurrentUserUseCase,
    private val viewModel: SettingsViewModel,
) {
    suspend fun observe() {
        observeCurrentUser().collect(collector = UserRolesCollector(viewModel = viewModel))
    }
}
