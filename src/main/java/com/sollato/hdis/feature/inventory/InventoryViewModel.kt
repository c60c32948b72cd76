/*
 * Holds the whole inventory screen state in one StateFlow that the UI observes. Each user action
 * changes its own fields through update and copy. load fetches all inventory data through the use
 * case and copies it into the state. It runs once when the ViewModel is created and again on
 * retry. Loading first sets isLoading and clears error, then either fills the data fields or sets
 * a UI error message.
 */
package com.sollato.hdis.feature.inventory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.inventory.model.StockGroup
import com.sollato.hdis.domain.inventory.usecase.LoadInventoryUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 最近单据最多保留的条数。 */
private const val RECENT_DOCS_LIMIT = 6

@HiltViewModel
class InventoryViewModel @Inject constructor(
    private val loadInventory: LoadInventoryUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(InventoryUiState())
    val state: StateFlow<InventoryUiState> = _state.asStateFlow()

    /**
     * Starting the load in init means data is requested as soon as the ViewModel exists, with no
     * call needed from the screen.
     */
    init { load() }

    fun retry() = load()

    /**
     * update applies copy atomically, so each handler changes only its own field and concurrent
     * changes to other fields are kept.
     */
    fun onTabSelect(tab: InventoryTab) = _state.update { it.copy(tab = tab) }
    fun onDetailQueryChange(q: String) = _state.update { it.copy(detailQuery = q) }
    fun onDetailGroupChange(g: StockGroup?) = _state.update { it.copy(detailGroup = g) }
    fun onDetailViewChange(v: DetailView) = _state.update { it.copy(detailView = v) }
    fun onToggleOnlyLow() = _state.update { it.copy(onlyLow = !it.onlyLow) }
    fun onAlertTabSelect(tab: AlertTab) = _state.update { it.copy(alertTab = tab) }

    /** 切到预警Tab并选中指定的子Tab。 */
    fun goAlert(tab: AlertTab) = _state.update { it.copy(tab = InventoryTab.Alert, alertTab = tab) }

    private fun load() {
        viewModelScope.launch {
            // Clearing error here hides a previous failure message while a retry is in progress.
            _state.update { it.copy(isLoading = true, error = null) }
            // On failure the earlier data fields stay as they were and only isLoading and error
            // change; on success recentDocs is cut to the first six, so ten documents keep the
            // first six.
            when (val r = loadInventory()) {
                is AppResult.Success -> _state.update { it.copy(
                    isLoading = false, error = null,
                    stats     = r.data.stats,
                    items     = r.data.items,
                    batches   = r.data.batches,
                    alerts    = r.data.alerts,
                    monthFlow = r.data.monthFlow,
                    recentDocs = r.data.recentDocs.take(RECENT_DOCS_LIMIT),
                )}
                is AppResult.Failure -> _state.update {
                    it.copy(isLoading = false, error = r.error.asUiMessage())
                }
            }
        }
    }
}
