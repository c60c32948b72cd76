/*
 * Holds the stock report screen state in one StateFlow, and every user action copies that state
 * with one field changed. Only init, retry and a date range change reload data. A load cancels any
 * earlier job and sets the loading flag. It then calls the in/out report use case and then the
 * patient consumption use case for the same range. It writes either an error message or the rows,
 * summary and detail back into the state. Group, query and patient filters are only stored here
 * and are not applied to the loaded data.
 */
package com.sollato.hdis.feature.inventory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary
import com.sollato.hdis.domain.inventory.model.StockGroup
import com.sollato.hdis.domain.inventory.usecase.LoadInOutReportUseCase
import com.sollato.hdis.domain.inventory.usecase.LoadPatientConsumeUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StockReportViewModel @Inject constructor(
    private val loadInOut: LoadInOutReportUseCase,
    private val loadPatient: LoadPatientConsumeUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(StockReportUiState())
    val state: StateFlow<StockReportUiState> = _state.asStateFlow()

    /**
     * Holds the most recent load. Cancelling it before a new launch stops an older, slower request
     * from overwriting the results for a newer range.
     */
    private var loadJob: Job? = null

    init { load() }

    fun retry() = load()
    fun onTabSelect(tab: ReportTab) = _state.update { it.copy(tab = tab) }
    fun onRangeChange(range: DateRange) {
        // The range is written before load() so that the launched coroutine reads the new range
        // from state.
        _state.update { it.copy(range = range) }
        load()
    }
    fun onGroupChange(group: StockGroup?) = _state.update { it.copy(cGroup = group) }
    fun onQueryChange(query: String) = _state.update { it.copy(cQuery = query) }
    /**
     * Flips the current value inside update, so repeated calls alternate between on and off.
     */
    fun onToggleOnlyMoved() = _state.update { it.copy(onlyMoved = !it.onlyMoved) }
    fun onPatientView(view: PatientView) = _state.update { it.copy(pView = view) }
    fun onPatientQuery(query: String) = _state.update { it.copy(pQuery = query) }
    fun onSelectPatient(patient: PatientConsumeSummary?) =
        _state.update { it.copy(selectedPatient = patient) }

    // Loads the in/out report, then the patient consumption, for the current range; stops at the first failure.
    private fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            val range = _state.value.range

            val inOutResult = loadInOut(range)
            if (inOutResult is AppResult.Failure) {
                _state.update { it.copy(isLoading = false, error = inOutResult.error.asUiMessage()) }
                return@launch
            }
            val patientResult = loadPatient(range)
            if (patientResult is AppResult.Failure) {
                _state.update { it.copy(isLoading = false, error = patientResult.error.asUiMessage()) }
                return@launch
            }

            // Both casts hold because each Failure branch above returns early.
            val patientData = (patientResult as AppResult.Success).data
            _state.update {
                it.copy(
                    isLoading = false,
                    error = null,
                    consumableRows = (inOutResult as AppResult.Success).data,
                    patientSummary = patientData.summary,
                    patientDetail = patientData.detail,
                )
            }
        }
    }
}
