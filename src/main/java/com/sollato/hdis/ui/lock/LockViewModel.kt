package com.sollato.hdis.ui.lock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.domain.lock.ObserveLockStateUseCase
import com.sollato.hdis.domain.lock.UnlockScreenUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class LockViewModel @Inject constructor(
    observeLockState: ObserveLockStateUseCase,
    private val unlockScreen: UnlockScreenUseCase,
) : ViewModel() {

    val isLocked: StateFlow<Boolean> = observeLockState()
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _pinError = MutableStateFlow(false)
    val pinError: StateFlow<Boolean> = _pinError.asStateFlow()

    fun onSubmitPin(pin: String) {
        viewModelScope.launch {
            val ok = unlockScreen(pin)
            _pinError.value = !ok
        }
    }

    fun onClearError() {
        _pinError.value = false
    }
}
