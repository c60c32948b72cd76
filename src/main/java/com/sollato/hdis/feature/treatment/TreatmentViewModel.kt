/*
 * Combines a ward roster and one selected patient's dialysis treatment sheet into a single
 * TreatmentUiState stream that the screen observes. Construction starts independent loads for the
 * dual-sign switch, the signer list, the roster, the set of patients that already have sheets and
 * the form options, and it also starts observing the signed-in user; a failed load leaves its
 * fields unchanged. Choosing a patient stores currentPatientId and loads that patient's sheet.
 * Every submit and every reload reads currentPatientId. Each section follows the same cycle: a
 * non-null form means its editor is open, submit sets the isSubmitting and submitError fields that
 * all sections share, and a successful save clears the form and reloads the sheet instead of
 * patching it locally.
 */
package com.sollato.hdis.feature.treatment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.model.canRecordVitals
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.usecase.GetScheduleBoardUseCase
import com.sollato.hdis.domain.signing.GetDualSignRequiredUseCase
import com.sollato.hdis.domain.signing.ListSignersUseCase
import com.sollato.hdis.domain.treatment.AddTreatmentMonitoringInput
import com.sollato.hdis.domain.treatment.AddTreatmentMonitoringUseCase
import com.sollato.hdis.domain.treatment.EnsureTreatmentFormOptionsLoadedUseCase
import com.sollato.hdis.domain.treatment.ListSheetPatientNosUseCase
import com.sollato.hdis.domain.treatment.LoadTreatmentSheetUseCase
import com.sollato.hdis.domain.treatment.ObserveTreatmentFormOptionsUseCase
import com.sollato.hdis.domain.treatment.SaveTreatmentDualCheckUseCase
import com.sollato.hdis.domain.treatment.SaveTreatmentPostEvalUseCase
import com.sollato.hdis.domain.treatment.SaveTreatmentPreEvalUseCase
import com.sollato.hdis.domain.treatment.SaveTreatmentPrescriptionUseCase
import com.sollato.hdis.domain.treatment.SaveTreatmentSummaryUseCase
import com.sollato.hdis.domain.treatment.derive
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 透析治疗过程记录 VM：病区患者名单 + 选中患者的跟踪页（初评、处方、透析中监测、透后评估、双签、小结）。
 * 名单与排班板同源（复用 [GetScheduleBoardUseCase]）；选中患者后加载跟踪页。
 * 本 VM 只做状态聚合与意图转发，保存逻辑在用例层。
 */
@HiltViewModel
class TreatmentViewModel
    /**
     * Hilt injects every use case. observeCurrentUser is a plain parameter, not a property,
     * because only the init block uses it.
     */
    @Inject
    constructor(
        private val loadTreatmentSheet: LoadTreatmentSheetUseCase,
        private val addTreatmentMonitoring: AddTreatmentMonitoringUseCase,
        private val saveTreatmentPreEval: SaveTreatmentPreEvalUseCase,
        private val saveTreatmentPrescription: SaveTreatmentPrescriptionUseCase,
        private val saveTreatmentPostEval: SaveTreatmentPostEvalUseCase,
        private val saveTreatmentDualCheck: SaveTreatmentDualCheckUseCase,
        private val saveTreatmentSummary: SaveTreatmentSummaryUseCase,
        private val getDualSignRequired: GetDualSignRequiredUseCase,
        private val listSigners: ListSignersUseCase,
        private val getScheduleBoard: GetScheduleBoardUseCase,
        private val listSheetPatientNos: ListSheetPatientNosUseCase,
        private val observeFormOptions: ObserveTreatmentFormOptionsUseCase,
        private val ensureFormOptionsLoaded: EnsureTreatmentFormOptionsLoadedUseCase,
        observeCurrentUser: ObserveCurrentUserUseCase,
    ) : ViewModel() {
        // isLoading starts false because nothing loads until a patient is chosen; only load sets
        // it to true.
        private val _state = MutableStateFlow(TreatmentUiState(isLoading = false))
        val state: StateFlow<TreatmentUiState> = _state.asStateFlow()

        // Holds the patient number last passed to showPatient. Every form's toInput and every
        // reload read it, and load compares against it to drop results for a patient that is no
        // longer selected.
        private var currentPatientId: String = ""

        // The four loaders each launch their own coroutine, so they run concurrently and finish in
        // any order. That is harmless because each one writes only its own fields through update.
        init {
            loadSigningContext()
            loadRoster()
            loadSheetStatus()
            bindFormOptions()
            // 当前登录用户：决定录入入口可用性与录入人信息
            observeCurrentUser()
                .onEach { user ->
                    _state.update {
                        // canRecord is false while no user is signed in.
                        it.copy(
                            currentUserId = user?.id,
                            currentUserName = user?.name.orEmpty(),
                            canRecord = user != null && user.canRecordVitals(),
                        )
                    }
                }.launchIn(viewModelScope)
        }

        /** 表单下拉选项：订阅选项 StateFlow，并确保选项已加载。 */
        private fun bindFormOptions() {
            // The options flow is collected for the view model's whole lifetime. Options produced
            // by the separate ensure call below therefore reach the state through this collector,
            // not through that call's own return value, which is ignored.
            observeFormOptions()
                .onEach { opts -> _state.update { it.copy(formOptions = opts) } }
                .launchIn(viewModelScope)
            viewModelScope.launch { ensureFormOptionsLoaded() }
        }

        /** 双签开关 + 签名人列表：双签表单校验门槛与下拉数据源；加载失败时保持原状态。 */
        private fun loadSigningContext() {
            // The switch and the signer list load in separate coroutines, so a slow or failed
            // signer request does not hold back the switch. On failure, requireDualSign keeps the
            // default it has in TreatmentUiState.
            viewModelScope.launch {
                when (val r = getDualSignRequired()) {
                    is AppResult.Success -> _state.update { it.copy(requireDualSign = r.data) }
                    is AppResult.Failure -> Unit
                }
            }
            viewModelScope.launch {
                when (val r = listSigners()) {
                    is AppResult.Success -> _state.update { it.copy(signerOptions = r.data) }
                    is AppResult.Failure -> Unit
                }
            }
        }

        /** 病区名单：取排班板全部患者，不在此按班次过滤。 */
        private fun loadRoster() {
            viewModelScope.launch {
                // The whole patient list from the schedule board is stored. The query, shift and
                // sort handlers below only record their values, and nothing in this class filters
                // this list.
                when (val r = getScheduleBoard.invoke()) {
                    is AppResult.Success -> _state.update { it.copy(roster = r.data.patients) }
                    is AppResult.Failure -> Unit
                }
            }
        }

        /** 已有跟踪页的患者编号集合。 */
        private fun loadSheetStatus() {
            viewModelScope.launch {
                // The result is stored as is in sheetPatientNos. A failure leaves the previous
                // value in place.
                when (val r = listSheetPatientNos.invoke()) {
                    is AppResult.Success -> _state.update { it.copy(sheetPatientNos = r.data) }
                    is AppResult.Failure -> Unit
                }
            }
        }

        /** 选中某病人 → 加载其跟踪页；同一患者且已加载时跳过。 */
        fun showPatient(patientId: String) {
            // The guard checks for a loaded sheet, not for isLoading. Example: tap P1, then tap P1
            // again before its sheet arrives, and a second load starts; tap P1 again after it has
            // loaded, and the call returns at once.
            if (patientId == currentPatientId && _state.value.sheet != null) return
            // This must be set before load, because load drops any result whose patient no longer
            // matches currentPatientId.
            currentPatientId = patientId
            load(patientId)
        }

        fun onRosterQueryChange(query: String) = _state.update { it.copy(rosterQuery = query) }

        fun onRosterShiftChange(shift: DialysisShift?) = _state.update { it.copy(rosterShift = shift) }

        fun onRosterSortChange(sort: RosterSort) = _state.update { it.copy(rosterSort = sort) }

        fun onTabSelected(tab: TreatmentTab) = _state.update { it.copy(activeTab = tab) }

        // Reloads whichever patient is current, for example after a failed load has set error.
        fun retry() = load(currentPatientId)

        // region 透析中监测（新增）

        /** 新增监测：血流量初值取末条监测，无监测时取处方（仅正值回填）。 */
        fun onOpenAddMonitoring() {
            // Example: records with flows 200 then 220 give 220. With no records and a
            // prescription flow of 250, the value is 250. With a prescription flow of 0 or null,
            // the flow field keeps the AddMonitoringForm default.
            val last = _state.value.sheet?.monitoringRecords?.lastOrNull()
            val bfl =
                last?.bloodFlowMlPerMin ?: _state.value.sheet
                    ?.prescription
                    ?.bloodFlowMlPerMin
            // Opening the dialog also clears submitError, so a message left over from an earlier
            // failed save does not appear in the new dialog.
            _state.update {
                it.copy(
                    monitoringForm =
                        AddMonitoringForm(patientNo = currentPatientId)
                            .let { form -> if (bfl != null && bfl > 0) form.copy(flow = bfl.toString()) else form },
                    submitError = null,
                )
            }
        }

        // Dismissing also resets isSubmitting and submitError, because those fields are shared
        // with the other editors.
        fun onDismissAddMonitoring() =
            _state.update {
                it.copy(monitoringForm = null, isSubmitting = false, submitError = null)
            }

        fun onAddMonitoringFormChange(form: AddMonitoringForm) = _state.update { it.copy(monitoringForm = form) }

        fun submitAddMonitoring() {
            val form = _state.value.monitoringForm
            // toInt throws on text that is not an integer, so sbp, dbp, pulse, flow and venous
            // must already be numeric whenever canSubmit is true.
            if (form == null || !form.canSubmit) return
            // The input is built before the coroutine starts, so it captures the form as it was
            // when the user tapped. Edits made while the save is running are not sent.
            val input =
                AddTreatmentMonitoringInput(
                    patientNo = form.patientNo.trim(),
                    recordTime = form.time.trim(),
                    bpSystolic = form.sbp.toInt(),
                    bpDiastolic = form.dbp.toInt(),
                    pulse = form.pulse.toInt(),
                    bloodFlowMlPerMin = form.flow.toInt(),
                    venousPressure = form.venous.toInt(),
                )
            viewModelScope.launch {
                // Clearing submitError first means a message from an earlier attempt disappears
                // while the new request is in flight.
                _state.update { it.copy(isSubmitting = true, submitError = null) }
                when (val r = addTreatmentMonitoring(input)) {
                    is AppResult.Success -> {
                        _state.update { it.copy(isSubmitting = false, monitoringForm = null) }
                        // The new record shows up only through this reload; the monitoring list in
                        // the sheet is never appended to directly.
                        load(currentPatientId) // 保存成功后重新加载跟踪页
                    }

                    is AppResult.Failure -> {
                        _state.update { it.copy(isSubmitting = false, submitError = r.error.asUiMessage()) }
                    }
                }
            }
        }

        // endregion

        // region 跟踪页初评

        /** 编辑初评：用已保存初评回填表单并计算衍生值。 */
        fun onEditPreEval() {
            // Editing needs a saved pre-evaluation; with no sheet or no preEval, nothing opens.
            val saved = _state.value.sheet?.preEval ?: return
            val form = saved.toForm()
            // The derived values come from the same toInput that submit sends, so what the form
            // shows matches what would be saved.
            _state.update {
                it.copy(
                    preEvalForm = form,
                    preEvalDerived = form.toInput(currentPatientId).derive(),
                    submitError = null,
                )
            }
        }

        /** 表单改动：同步重算衍生值。 */
        fun onPreEvalFormChange(form: PreEvalForm) =
            _state.update {
                // Derived values are recomputed on every change, so they never fall behind the
                // fields.
                it.copy(preEvalForm = form, preEvalDerived = form.toInput(currentPatientId).derive())
            }

        // Closing the editor also clears the shared isSubmitting and submitError fields.
        fun onCancelPreEval() {
            _state.update {
                it.copy(preEvalForm = null, preEvalDerived = null, isSubmitting = false, submitError = null)
            }
        }

        /** 保存初评：成功后关闭表单并重新加载跟踪页；失败时保留表单并展示错误。 */
        fun submitPreEval() {
            val form = _state.value.preEvalForm
            if (form == null || !form.canSubmit) return
            viewModelScope.launch {
                _state.update { it.copy(isSubmitting = true, submitError = null) }
                // Saves with currentPatientId as it is when the coroutine runs, then reloads that
                // same patient on success.
                when (val r = saveTreatmentPreEval(form.toInput(currentPatientId))) {
                    is AppResult.Success -> {
                        // preEvalDerived is cleared together with the form, so stale computed
                        // values do not remain once the editor closes.
                        _state.update { it.copy(isSubmitting = false, preEvalForm = null, preEvalDerived = null) }
                        load(currentPatientId)
                    }

                    is AppResult.Failure -> {
                        _state.update { it.copy(isSubmitting = false, submitError = r.error.asUiMessage()) }
                    }
                }
            }
        }

        // endregion

        // region 跟踪页处方

        /** 编辑处方：用已保存处方回填表单。 */
        fun onEditPrescription() {
            // Editing needs a saved prescription; with no sheet or no prescription, nothing opens.
            val saved = _state.value.sheet?.prescription ?: return
            _state.update { it.copy(prescriptionForm = saved.toForm(), submitError = null) }
        }

        fun onPrescriptionFormChange(form: PrescriptionForm) =
            _state.update { it.copy(prescriptionForm = form) }

        // Clears the shared isSubmitting and submitError fields as well as the form.
        fun onCancelPrescription() {
            _state.update { it.copy(prescriptionForm = null, isSubmitting = false, submitError = null) }
        }

        /** 保存处方：成功后关闭表单并重新加载跟踪页；失败时保留表单并展示错误。 */
        fun submitPrescription() {
            val form = _state.value.prescriptionForm
            // An open form that fails canSubmit is ignored without changing the state.
            if (form == null || !form.canSubmit) return
            viewModelScope.launch {
                _state.update { it.copy(isSubmitting = true, submitError = null) }
                when (val r = saveTreatmentPrescription(form.toInput(currentPatientId))) {
                    is AppResult.Success -> {
                        _state.update { it.copy(isSubmitting = false, prescriptionForm = null) }
                        load(currentPatientId)
                    }

                    is AppResult.Failure -> {
                        _state.update { it.copy(isSubmitting = false, submitError = r.error.asUiMessage()) }
                    }
                }
            }
        }

        // endregion

        // region 跟踪页透析后评估

        /** 透后衍生值所需的透前实测体重；无初评时为 0。 */
        private fun preActualWeight(): Double = _state.value.sheet?.preEval?.actualPreWeightKg ?: 0.0

        /** 编辑透后评估：已保存值加上由跟踪页带入的默认值回填表单，并计算衍生值。 */
        fun onEditPostEval() {
            val sheet = _state.value.sheet ?: return
            // This editor needs only a loaded sheet. The form starts from sheet.postEval, and
            // withCarryOverDefaults then fills in values taken from that sheet.
            val form = sheet.postEval.toForm().withCarryOverDefaults(sheet)
            _state.update {
                it.copy(
                    postEvalForm = form,
                    postEvalDerived = form.toInput(currentPatientId).derive(preActualWeight()),
                    submitError = null,
                )
            }
        }

        /** 透后评估改动：同步重算衍生值。 */
        fun onPostEvalFormChange(form: PostEvalForm) =
            _state.update {
                // Recomputing here also picks up a preEval that a reload has changed, because
                // preActualWeight reads the current sheet each time.
                it.copy(
                    postEvalForm = form,
                    postEvalDerived = form.toInput(currentPatientId).derive(preActualWeight()),
                )
            }

        // Clears the derived values along with the form and the shared submit flags.
        fun onCancelPostEval() {
            _state.update {
                it.copy(postEvalForm = null, postEvalDerived = null, isSubmitting = false, submitError = null)
            }
        }

        /** 保存透后评估：成功后关闭表单并重新加载跟踪页；失败时保留表单并展示错误。 */
        fun submitPostEval() {
            val form = _state.value.postEvalForm
            if (form == null || !form.canSubmit) return
            viewModelScope.launch {
                _state.update { it.copy(isSubmitting = true, submitError = null) }
                when (val r = saveTreatmentPostEval(form.toInput(currentPatientId))) {
                    is AppResult.Success -> {
                        // Clears both the form and its derived values before the reload replaces
                        // the sheet.
                        _state.update { it.copy(isSubmitting = false, postEvalForm = null, postEvalDerived = null) }
                        load(currentPatientId)
                    }

                    is AppResult.Failure -> {
                        _state.update { it.copy(isSubmitting = false, submitError = r.error.asUiMessage()) }
                    }
                }
            }
        }

        // endregion

        // region 跟踪页双签记录

        /** 编辑双签记录：用已保存记录回填表单。 */
        fun onEditDualCheck() {
            // Editing needs a saved dual-check record; with no sheet or no dualCheck, nothing
            // opens.
            val saved = _state.value.sheet?.dualCheck ?: return
            _state.update { it.copy(dualCheckForm = saved.toForm(), submitError = null) }
        }

        fun onDualCheckFormChange(form: DualCheckForm) = _state.update { it.copy(dualCheckForm = form) }

        fun onCancelDualCheck() {
            _state.update { it.copy(dualCheckForm = null, isSubmitting = false, submitError = null) }
        }

        /** 保存双签记录：按双签开关校验后保存；成功后重新加载跟踪页，失败时保留表单并展示错误。 */
        fun submitDualCheck() {
            val form = _state.value.dualCheckForm
            // The rule depends on requireDualSign. If the switch failed to load, canSubmit
            // receives the default value from TreatmentUiState.
            if (form == null || !form.canSubmit(_state.value.requireDualSign)) return
            viewModelScope.launch {
                _state.update { it.copy(isSubmitting = true, submitError = null) }
                when (val r = saveTreatmentDualCheck(form.toInput(currentPatientId))) {
                    is AppResult.Success -> {
                        // Closes the editor before the reload, so the refreshed sheet shows the
                        // saved record.
                        _state.update { it.copy(isSubmitting = false, dualCheckForm = null) }
                        load(currentPatientId)
                    }

                    is AppResult.Failure -> {
                        _state.update { it.copy(isSubmitting = false, submitError = r.error.asUiMessage()) }
                    }
                }
            }
        }

        // endregion

        // region 跟踪页小结

        /** 编辑小结：用已保存小结回填表单。 */
        fun onEditSummary() {
            // Editing needs a saved summary; with no sheet or no summary, nothing opens.
            val saved = _state.value.sheet?.summary ?: return
            _state.update { it.copy(summaryForm = saved.toForm(), submitError = null) }
        }

        fun onSummaryFormChange(form: SummaryForm) = _state.update { it.copy(summaryForm = form) }

        fun onCancelSummary() {
            _state.update { it.copy(summaryForm = null, isSubmitting = false, submitError = null) }
        }

        /** 保存小结：成功后关闭表单并重新加载跟踪页；失败时保留表单并展示错误。 */
        fun submitSummary() {
            val form = _state.value.summaryForm
            // As in the other sections, a second tap while a save is running is not blocked here
            // by isSubmitting.
            if (form == null || !form.canSubmit) return
            viewModelScope.launch {
                _state.update { it.copy(isSubmitting = true, submitError = null) }
                when (val r = saveTreatmentSummary(form.toInput(currentPatientId))) {
                    is AppResult.Success -> {
                        _state.update { it.copy(isSubmitting = false, summaryForm = null) }
                        // Reloads the sheet so the saved summary is read back rather than copied
                        // from the form.
                        load(currentPatientId)
                    }

                    is AppResult.Failure -> {
                        _state.update { it.copy(isSubmitting = false, submitError = r.error.asUiMessage()) }
                    }
                }
            }
        }

        // endregion

        private fun load(patientId: String) {
            // Each call starts its own coroutine, and earlier calls are not cancelled, so several
            // loads can be in flight at once.
            viewModelScope.launch {
                // activePatientNo changes as soon as loading starts, before the sheet arrives; a
                // sheet belonging to a different patient is cleared at that point.
                _state.update {
                    // Example: with sheet A showing, load(B) clears the sheet at once, so no data
                    // from A appears under B. Calling load(A) again after a save keeps A's sheet
                    // on screen while the refresh runs.
                    it.copy(
                        isLoading = true,
                        error = null,
                        activePatientNo = patientId,
                        sheet = if (it.activePatientNo == patientId) it.sheet else null,
                    )
                }
                // Sheet is replaced only on success; on failure it keeps its previous value and
                // only error is set. Calls are not cancelled, so a result for a patient other than
                // the current one is dropped.
                val r = loadTreatmentSheet.invoke(patientId)
                // Example: tap A, then B, and A's result arrives last; it is discarded, and
                // isLoading stays true until B's own result arrives.
                if (patientId != currentPatientId) return@launch
                // A success replaces the sheet and clears loading. A failure sets error and leaves
                // the previous sheet in place.
                when (r) {
                    is AppResult.Success -> _state.update { it.copy(isLoading = false, sheet = r.data) }
                    is AppResult.Failure ->
                        _state.update { it.copy(isLoading = false, error = r.error.asUiMessage()) }
                }
            }
        }
    }
