package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.model.hasPerm
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase

import kotlinx.coroutines.flow.update

internal suspend fun BasicDataViewModel.collectCurrentUser(observeCurrentUser: ObserveCurrentUserUseCase) {
    // A null user, or one without the "catalog" permission, leaves the screen read-only.
    observeCurrentUser().collect { user ->
        _state.update { it.copy(canEdit = user?.hasPerm("catalog") == true) }
    }
}
