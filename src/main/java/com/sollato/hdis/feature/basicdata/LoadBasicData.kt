package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage

import kotlinx.coroutines.flow.update

internal suspend fun BasicDataViewModel.load(showLoading: Boolean) {
    // A silent refresh leaves the loading flag and any shown error untouched until the result
    // arrives.
    if (showLoading) _state.update { it.copy(isLoading = true, error = null) }
    when (val result = loadMasterData()) {
        is AppResult.Success -> {
            // Once data has loaded, later silent refresh failures keep the lists without raising
            // an error.
            loadedOnce = true
            _state.update {
                it.copy(
                    isLoading = false,
                    error = null,
                    consumables = result.data.consumables,
                    batches = result.data.batches,
                    charges = result.data.charges,
                    templates = result.data.templates,
                )
            }
        }
        is AppResult.Failure -> _state.update {
            // 已有数据时静默刷新失败不覆盖错误态
            if (!showLoading && loadedOnce) it.copy(isLoading = false)
            else it.copy(isLoading = false, error = result.error.asUiMessage())
        }
    }
}
