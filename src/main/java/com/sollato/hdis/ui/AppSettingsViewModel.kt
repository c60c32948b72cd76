/*
 * Exposes app-wide settings as a StateFlow fed by the observe-settings use case, holding a default
 * AppSettings until the first value arrives.
 */
package com.sollato.hdis.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.usecase.ObserveSettingsUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * 全局设置 ViewModel：订阅 [ObserveSettingsUseCase] 并以 StateFlow 暴露。
 * stateIn 的 WhileSubscribed(5s) 在最后一个订阅者离开 5 秒后停止上游。
 */
@HiltViewModel
class AppSettingsViewModel @Inject constructor(
    observeSettings: ObserveSettingsUseCase,
) : ViewModel() {
    /**
     * The use case is invoked once at construction, and its flow is shared in viewModelScope,
     * which cancels it when the ViewModel is cleared.
     */
    val settings: StateFlow<AppSettings> =
        observeSettings().stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT_MS), AppSettings())

    private companion object {
        const val STOP_TIMEOUT_MS = 5_000L
    }
}
