package com.sollato.hdis.feature.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.model.canCreateOrders
import com.sollato.hdis.domain.model.canExecuteOrders
import com.sollato.hdis.domain.orders.CancelOrderUseCase
import com.sollato.hdis.domain.orders.ExecuteOrderUseCase
import com.sollato.hdis.domain.orders.LoadLongTermOrdersUseCase
import com.sollato.hdis.domain.orders.LoadOrdersUseCase
import com.sollato.hdis.domain.orders.LongTermOrder
import com.sollato.hdis.domain.orders.MedicalOrder
import com.sollato.hdis.domain.orders.OrderFilter
import com.sollato.hdis.domain.orders.RevokeOrderUseCase
import com.sollato.hdis.domain.orders.StopLongTermOrderUseCase
import com.sollato.hdis.domain.signing.GetDualSignRequiredUseCase
import com.sollato.hdis.domain.signing.ListSignersUseCase
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * ViewModel for the orders surface.
 *
 * Loads the daily and long-term orders lists, exposes loading / error states, and drives the
 * execute, revoke, cancel and stop actions.
 */
@HiltViewModel
class OrdersViewModel @Inject constructor(
    private val loadOrders: LoadOrdersUseCase,
    private val loadLongTermOrders: LoadLongTermOrdersUseCase,
    private val executeOrderUseCase: ExecuteOrderUseCase,
    private val revokeOrderUseCase: RevokeOrderUseCase,
    private val cancelOrderUseCase: CancelOrderUseCase,
    private val stopLongTermOrderUseCase: StopLongTermOrderUseCase,
    private val getDualSignRequiredUseCase: GetDualSignRequiredUseCase,
    private val listSignersUseCase: ListSignersUseCase,
    observeCurrentUser: ObserveCurrentUserUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow(OrdersUiState())
    val state: StateFlow<OrdersUiState> = _state.asStateFlow()

    // Tracks the authed user's id to drive dual-sign reviewer eligibility.
    private var currentUserId: String = ""

    init {
        load()
        loadLongTerm()
        refreshDualSignRequired()
        viewModelScope.launch {
            // A null session turns off both permissions. Every new emission recomputes them.
            observeCurrentUser().collect { session ->
                currentUserId = session?.id ?: ""
                _state.update {
                    it.copy(
                        canExecute = session?.canExecuteOrders() == true,
                        canCreate = session?.canCreateOrders() == true,
                    )
                }
            }
        }
    }

    /** On failure the current value is kept. */
    private fun refreshDualSignRequired() {
        // Runs only once, from init. The value is not refreshed afterwards.
        viewModelScope.launch {
            (getDualSignRequiredUseCase() as? AppResult.Success)?.let { result ->
                _state.update { it.copy(dualSignRequired = result.data) }
            }
        }
    }

    /** Retry the current load after a transient error. */
    fun retry() = load()

    /** Retry only the long-term tab after a long-term-specific error. */
    fun retryLongTerm() = loadLongTerm()

    /** Reloads the daily list (unless the long-term tab is active) and the long-term list. */
    fun reloadAfterEntry() {
        // On the long-term tab, loadOrders is never called with OrderFilter.LongTerm.
        if (_state.value.activeFilter != OrderFilter.LongTerm) load()
        loadLongTerm()
    }

    fun onFilterChange(filter: OrderFilter) {
        // Re-selecting the current tab does not reload.
        if (_state.value.activeFilter == filter) return
        _state.update { it.copy(activeFilter = filter) }
        // LongTerm has its own source and is loaded separately via loadLongTerm().
        if (filter != OrderFilter.LongTerm) load(filter)
    }

    /**
     * "执行" a pending order. When dual-sign is required we open the reviewer challenge FIRST
     * instead of calling the use case directly. When dual-sign is OFF we call the use case with no
     * reviewer. We do NOT optimistically flip the row — the list is re-loaded after success.
     */
    fun execute(id: String) {
        if (_state.value.busyId != null) return
        // An id that is not in the loaded list is ignored.
        val order = _state.value.orders.find { it.id == id } ?: return
        // Uses the last dualSignRequired value. If the fetch failed, this is the OrdersUiState
        // default.
        if (_state.value.dualSignRequired) {
            openExecuteChallenge(order)
        } else {
            runExecute(id, reviewerUserId = null, reviewerCode = null)
        }
    }

    /** Open the dual-sign challenge: seed the order + fetch the reviewer candidate list. */
    private fun openExecuteChallenge(order: MedicalOrder) {
        _state.update {
            it.copy(
                pendingExecute = order,
                executeReviewerId = null,
                executeCode = "",
                actionError = null,
            )
        }
        viewModelScope.launch {
            // A failed signer fetch gives an empty reviewer list, and the challenge stays open.
            val all = (listSignersUseCase() as? AppResult.Success)?.data.orEmpty()
            _state.update {
                it.copy(
                    executeSigners = all.filter {
                        // Signer ids are Long and the session id is a String, so they are compared
                        // as strings. The current user and signers without a confirm code are
                        // never offered as reviewers.
                        s -> s.id.toString() != currentUserId && s.hasConfirmCode
                    },
                )
            }
        }
    }

    fun onExecuteReviewerSelect(userId: Long) =
        _state.update { it.copy(executeReviewerId = userId) }

    /**
     * Keeps only digits and at most four, e.g. "12a345" becomes "1234".
     */
    fun onExecuteCodeChange(code: String) =
        _state.update { it.copy(executeCode = code.filter(Char::isDigit).take(CONFIRM_CODE_LEN)) }

    /** Dismiss the challenge without executing (no fetch, no busy mutation — clean re-entry). */
    fun cancelExecute() = _state.update {
        // Leaves busyId and actionError unchanged.
        it.copy(
            pendingExecute = null,
            executeSigners = emptyList(),
            executeReviewerId = null,
            executeCode = "",
        )
    }

    /** Confirm the challenge: executes with the entered reviewer + code. */
    fun confirmExecute() {
        val pending = _state.value.pendingExecute ?: return
        // Does nothing until a reviewer is chosen. The code is sent as it stands.
        val reviewerId = _state.value.executeReviewerId ?: return
        runExecute(pending.id, reviewerId, _state.value.executeCode)
    }

    /** Guarded executeOrder call + reload (shared by both the direct and confirmed paths). */
    private fun runExecute(id: String, reviewerUserId: Long?, reviewerCode: String?) {
        // Checked again here because confirmExecute has no busy check of its own.
        if (_state.value.busyId != null) return
        // The challenge closes before the call, so a failure shows actionError with no dialog
        // open. Retrying means choosing a reviewer and entering the code again.
        _state.update {
            it.copy(busyId = id, actionError = null, pendingExecute = null, executeSigners = emptyList())
        }
        // Success leaves busyId set. The silent reload clears it once the fresh list arrives, so
        // the row stays locked until then.
        viewModelScope.launch {
            when (val result = executeOrderUseCase(id, reviewerUserId, reviewerCode)) {
                is AppResult.Success -> load(showLoading = false)      // keep the queue visible
                is AppResult.Failure -> _state.update {
                    it.copy(busyId = null, actionError = result.error.asUiMessage())
                }
            }
        }
    }

    /** Request to revoke (撤销) an order — opens the confirm dialog. */
    fun onRequestRevoke(order: MedicalOrder) = _state.update { it.copy(pendingRevoke = order, actionError = null) }
    /** Dismiss the revoke dialog without acting. */
    fun onCancelRevoke() = _state.update { it.copy(pendingRevoke = null) }

    /** Confirm the revoke: calls the revoke use case then re-loads the queue. */
    fun confirmRevoke() {
        val target = _state.value.pendingRevoke ?: return
        // If busy, this returns before clearing pendingRevoke, so the dialog stays open.
        if (_state.value.busyId != null) return
        _state.update { it.copy(busyId = target.id, actionError = null, pendingRevoke = null) }
        viewModelScope.launch {
            when (val result = revokeOrderUseCase(target.id)) {
                is AppResult.Success -> load(showLoading = false)
                is AppResult.Failure -> _state.update {
                    it.copy(busyId = null, actionError = result.error.asUiMessage())
                }
            }
        }
    }

    /** Request to cancel (作废) an order — opens the confirm dialog. */
    fun onRequestCancel(order: MedicalOrder) = _state.update { it.copy(pendingCancel = order, actionError = null) }
    /** Dismiss the cancel dialog without acting. */
    fun onDismissCancel() = _state.update { it.copy(pendingCancel = null) }

    /** Confirm the cancel: calls the cancel use case then re-loads the queue. */
    fun confirmCancel() {
        val target = _state.value.pendingCancel ?: return
        // If busy, pendingCancel is kept and the dialog stays open.
        if (_state.value.busyId != null) return
        _state.update { it.copy(busyId = target.id, actionError = null, pendingCancel = null) }
        viewModelScope.launch {
            when (val result = cancelOrderUseCase(target.id)) {
                is AppResult.Success -> load(showLoading = false)
                is AppResult.Failure -> _state.update {
                    it.copy(busyId = null, actionError = result.error.asUiMessage())
                }
            }
        }
    }

    /** Fetch (or re-fetch) the 长期医嘱 list independently of the daily-orders load. */
    private fun loadLongTerm(showLoading: Boolean = true) {
        // A failure here also clears busyId, since confirmStop depends on this reload to unlock
        // the row.
        viewModelScope.launch {
            if (showLoading) _state.update { it.copy(longTermLoading = true, longTermError = null) }
            when (val result = loadLongTermOrders()) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        longTermLoading = false,
                        longTermError = null,
                        longTermOrders = result.data,
                        longTermCount = result.data.size,
                        busyId = null,
                    )
                }
                is AppResult.Failure -> _state.update {
                    it.copy(longTermLoading = false, longTermError = result.error.asUiMessage(), busyId = null)
                }
            }
        }
    }

    fun onRequestStop(order: LongTermOrder) = _state.update { it.copy(pendingStop = order, actionError = null) }

    fun onDismissStop() = _state.update { it.copy(pendingStop = null) }

    fun confirmStop() {
        val target = _state.value.pendingStop ?: return
        // If busy, pendingStop is kept and the dialog stays open.
        if (_state.value.busyId != null) return
        _state.update { it.copy(busyId = target.id, actionError = null, pendingStop = null) }
        // On success the lists reload at once (the daily list only off the long-term tab), each
        // clearing busyId, so the row unlocks when the first reload finishes.
        viewModelScope.launch {
            when (val result = stopLongTermOrderUseCase(target.id)) {
                is AppResult.Success -> {
                    loadLongTerm(showLoading = false)
                    if (_state.value.activeFilter != OrderFilter.LongTerm) load(showLoading = false)
                }
                is AppResult.Failure -> _state.update {
                    it.copy(busyId = null, actionError = result.error.asUiMessage())
                }
            }
        }
    }

    /**
     * Every outcome clears busyId, so the reload after a successful action is what unlocks the
     * row. Success also replaces activeFilter with the one the use case returns and clears
     * actionError. Failure keeps the previous orders and sets only loadError.
     */
    private fun load(filter: OrderFilter = _state.value.activeFilter, showLoading: Boolean = true) {
        viewModelScope.launch {
            if (showLoading) _state.update { it.copy(isLoading = true, error = null) }
            when (val result = loadOrders(filter)) {
                is AppResult.Success -> {
                    val s = result.data
                    _state.update {
                        it.copy(
                            isLoading = false,
                            error = null,
                            orders = s.orders,
                            totalCount = s.totalCount,
                            pendingCount = s.pendingCount,
                            doneCount = s.doneCount,
                            activeFilter = s.activeFilter,
                            busyId = null,
                            actionError = null,
                        )
                    }
                }
                is AppResult.Failure -> _state.update {
                    it.copy(isLoading = false, error = result.error.asUiMessage(), busyId = null)
                }
            }
        }
    }
}

/** 确认码长度。 */
private const val CONFIRM_CODE_LEN = 4
