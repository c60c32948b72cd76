/*
 * Drives the handover screen through a single StateFlow of HandoverUiState holding the ledger, the
 * note drawer, the patient picker and the submit permission. Construction starts three coroutines:
 * a ledger load, a one-time patient list load cached in allPatients, and a current-user collection
 * that sets canSubmit. The note flow is open, edit, optionally pick a patient from options
 * filtered out of the cache, then submit. A successful submit closes the drawer and reloads the
 * ledger.
 */
package com.sollato.hdis.feature.handover

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.handover.LoadHandoverUseCase
import com.sollato.hdis.domain.handover.SubmitHandoverNoteInput
import com.sollato.hdis.domain.handover.SubmitHandoverNoteUseCase
import com.sollato.hdis.domain.model.canSubmitHandover
import com.sollato.hdis.domain.patient.FilterPatientsUseCase
import com.sollato.hdis.domain.patient.LoadPatientsUseCase
import com.sollato.hdis.domain.patient.Patient
import com.sollato.hdis.domain.patient.PatientFilter
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions")
@HiltViewModel
class HandoverViewModel @Inject constructor(
    private val loadHandoverUseCase: LoadHandoverUseCase,
    private val submitHandoverNote: SubmitHandoverNoteUseCase,
    private val loadPatients: LoadPatientsUseCase,
    private val filterPatients: FilterPatientsUseCase,
    observeCurrentUser: ObserveCurrentUserUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(HandoverUiState())
    val state: StateFlow<HandoverUiState> = _state.asStateFlow()

    // 完整患者列表（用于制单时筛选选人）。
    private var allPatients: List<Patient> = emptyList()

    /**
     * Each load launches its own coroutine, so the two run concurrently in no fixed order. The
     * user collection lasts for the ViewModel's lifetime and sets canSubmit to false whenever no
     * user is signed in.
     */
    init {
        load()
        loadPatientsForPicker()
        viewModelScope.launch {
            observeCurrentUser().collect { user ->
                _state.update { it.copy(canSubmit = user != null && canSubmitHandover(user)) }
            }
        }
    }

    fun retry() = load()

    /** 打开制单抽屉；[patientNo] 可预填已选患者，留空则由患者选择器选择。 */
    fun onOpenNote(patientNo: String = "") {
        // Resets the drawer. A prefilled patientNo starts with an empty patientName, and the
        // picker query and options go back to the full cached list.
        _state.update {
            it.copy(
                noteForm = HandoverNoteForm(patientNo = patientNo),
                submitError = null,
                showPatientPicker = false,
                patientQuery = "",
                patientOptions = allPatients
            )
        }
    }

    fun onDismissNote() {
        // A submit coroutine that has already launched is not cancelled here, so a result that
        // arrives later is still written to state.
        _state.update { it.copy(noteForm = null, isSubmitting = false, submitError = null, showPatientPicker = false) }
    }

    fun onNoteFormChange(form: HandoverNoteForm) {
        _state.update { it.copy(noteForm = form) }
    }

    fun onOpenPatientPicker() {
        _state.update { it.copy(showPatientPicker = true, patientQuery = "", patientOptions = allPatients) }
    }

    fun onDismissPatientPicker() {
        _state.update { it.copy(showPatientPicker = false) }
    }

    fun onPatientQueryChange(query: String) {
        // Each query change filters the cached list again; no new load is made.
        _state.update {
            it.copy(
                patientQuery = query,
                patientOptions = filterPatients(allPatients, PatientFilter(query))
            )
        }
    }

    fun onPickPatient(patientNo: String) {
        _state.update { s ->
            val form = s.noteForm ?: return@update s
            val name = allPatients.firstOrNull { it.id == patientNo }?.name.orEmpty()
            s.copy(
                noteForm = form.copy(patientNo = patientNo, patientName = name),
                showPatientPicker = false
            )
        }
    }

    fun submitNote() {
        // The form is read once before launching, so edits made during the request do not change
        // what is sent.
        val snapshot = _state.value.noteForm
        if (snapshot == null || !snapshot.canSubmit) return
        val input = SubmitHandoverNoteInput(
            snapshot.patientNo.trim(),
            snapshot.preEval.trim(),
            snapshot.monitorNote.trim(),
            snapshot.postEval.trim()
        )
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, submitError = null) }
            when (val r = submitHandoverNote(input)) {
                is AppResult.Success -> {
                    _state.update { it.copy(noteForm = null, isSubmitting = false) }
                    load() // 提交后重新加载交接台账
                }
                is AppResult.Failure ->
                    _state.update { it.copy(isSubmitting = false, submitError = r.error.asUiMessage()) }
            }
        }
    }

    private fun load() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            // On failure only isLoading and error change, so stats and records from an earlier
            // load stay visible.
            when (val r = loadHandoverUseCase()) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        isLoading = false,
                        error = null,
                        stats = r.data.stats,
                        records = r.data.records
                    )
                }
                is AppResult.Failure ->
                    _state.update { it.copy(isLoading = false, error = r.error.asUiMessage()) }
            }
        }
    }

    private fun loadPatientsForPicker() {
        viewModelScope.launch {
            when (val r = loadPatients()) {
                is AppResult.Success -> {
                    allPatients = r.data
                    // Options are replaced only while the query is blank. If the user typed "li"
                    // before the list arrived, the result filtered against the empty cache stays
                    // until the next query change.
                    _state.update { s ->
                        if (s.patientQuery.isBlank()) s.copy(patientOptions = allPatients) else s
                    }
                }
                // 患者列表加载失败：选人列表保持为空，不阻塞交接台账。
                is AppResult.Failure -> Unit
            }
        }
    }
}
