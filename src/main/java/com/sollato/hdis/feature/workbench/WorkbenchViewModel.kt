/*
 * Keeps the workbench screen's state and one-off navigation events, filling the state from
 * LoadWorkbenchUseCase. Both retry and refresh call load, which runs in viewModelScope. Its
 * initial flag decides whether a spinner and errors appear and whether the snapshot's toast is
 * used.
 */
package com.sollato.hdis.feature.workbench

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.workbench.LoadWorkbenchUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WorkbenchViewModel @Inject constructor(private val loadWorkbenchUseCase: LoadWorkbenchUseCase) : ViewModel() {
    private val _state = MutableStateFlow(WorkbenchUiState())
    val state: StateFlow<WorkbenchUiState> = _state.asStateFlow()
    /**
     * The buffered channel holds Navigate events until a collector takes them, and each event goes
     * to only one receiver.
     */
    private val _events = Channel<WorkbenchEvent>(Channel.BUFFERED)
    val events: Flow<WorkbenchEvent> = _events.receiveAsFlow()
    fun retry() = load(true)
    /**
     * Refresh counts as initial only while no snapshot is loaded. With a null snapshot it calls
     * load(true) and shows the spinner. Otherwise it reloads silently.
     */
    fun refresh() = load(_state.value.snapshot == null)
    fun onNavigate(route: String) { viewModelScope.launch { _events.send(WorkbenchEvent.Navigate(route)) } }
    fun onDismissToast() { _state.update { it.copy(toast = null) } }
    private fun load(initial: Boolean) { viewModelScope.launch {
        // Silent loads leave isLoading and any shown error unchanged.
        if (initial) _state.update { it.copy(isLoading = true, error = null) }
        // On success the snapshot's toast is taken only on initial loads. A silent refresh keeps
        // the current toast.
        when (val result = loadWorkbenchUseCase()) {
            is AppResult.Success -> _state.update { it.copy(isLoading = false, snapshot = result.data, error = null, toast = if (initial) result.data.toast else it.toast) }
            // A silent refresh that fails keeps the snapshot already shown instead of reporting an error
            is AppResult.Failure -> _state.update { if (initial || it.snapshot == null) it.copy(isLoading = false, error = result.error.asUiMessage()) else it.copy(isLoading = false) }
        }
    } }
}
