/*
 * Keeps the order-entry screen in one immutable state flow and turns each UI callback into a
 * copy-update of it. Loading starts at construction and fills the catalog lists and a default
 * patient. Adding charges, consumables or templates appends draft lines whose ids come from the
 * shared nextLineId counter, and may start a background batch lookup that fills the line later.
 * Line edits find their target by lineId. Submitting builds the order from the selected patient
 * and the draft, then reports the result through state and the one-shot events channel.
 */
package com.sollato.hdis.feature.orderentry

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.DraftKind
import com.sollato.hdis.domain.catalog.model.NewOrderInput
import com.sollato.hdis.domain.catalog.model.NewOrderLine
import com.sollato.hdis.domain.catalog.model.OrderDraftLine
import com.sollato.hdis.domain.catalog.model.OrderEntryPatient
import com.sollato.hdis.domain.catalog.model.OrderMark
import com.sollato.hdis.domain.catalog.model.OrderTemplate
import com.sollato.hdis.domain.catalog.usecase.GetBatchesUseCase
import com.sollato.hdis.domain.catalog.usecase.LoadOrderEntryCatalogUseCase
import com.sollato.hdis.domain.catalog.usecase.SubmitOrderUseCase
import com.sollato.hdis.domain.orders.OrderType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 录单 ViewModel：目录加载、草稿行编辑、批次选择与提交。
 */
@HiltViewModel
class OrderEntryViewModel @Inject constructor(
    private val loadCatalog: LoadOrderEntryCatalogUseCase,
    private val getBatches: GetBatchesUseCase,
    private val submitOrderUseCase: SubmitOrderUseCase,
) : ViewModel() {

    /**
     * Every change goes through update, so load, batch lookups and submit, which run in separate
     * coroutines, each apply an atomic read-modify-write and do not overwrite one another.
     */
    private val _state = MutableStateFlow(OrderEntryUiState())
    val state: StateFlow<OrderEntryUiState> = _state.asStateFlow()

    /**
     * Carries one-shot notices. With receiveAsFlow each event reaches only one collector, and
     * events sent while nothing collects wait in the buffer.
     */
    private val _events = Channel<OrderEntryEvent>(Channel.BUFFERED)
    val events: Flow<OrderEntryEvent> = _events.receiveAsFlow()

    /**
     * Loading starts as soon as the ViewModel is created, and retry repeats the same load.
     */
    init {
        load()
    }

    /** 重试加载目录。 */
    fun retry() = load()

    /**
     * 切换录单类型：切到临时医嘱且已选病患不在今日病患中时，清空已选病患并发事件提示。
     */
    fun onOrderTypeChange(type: OrderType) {
        // The patient to clear is taken from a snapshot. For example, switching to Temporary while
        // patient "A" is selected and "A" is not in todayPatientNos sets patient to null and sends
        // an event naming "A". Any other type keeps the patient.
        val cur = _state.value
        val cleared = cur.patient?.takeIf {
            type == OrderType.Temporary && it.no !in cur.todayPatientNos
        }
        _state.update { it.copy(orderType = type, patient = if (cleared != null) null else it.patient) }
        // send suspends, so it runs in a coroutine. The buffered channel rarely has to wait.
        cleared?.let { viewModelScope.launch { _events.send(OrderEntryEvent.PatientClearedForTemporary(it.name)) } }
    }

    fun onMarkChange(mark: OrderMark) = _state.update { it.copy(mark = mark) }
    fun onOpenPatientPicker() = _state.update { it.copy(patientPickerOpen = true) }
    fun onDismissPatientPicker() = _state.update { it.copy(patientPickerOpen = false) }
    /** 选定病患并关闭病患选择框；不清草稿、不动 nextLineId。 */
    fun onSelectPatient(patient: OrderEntryPatient) =
        _state.update { it.copy(patient = patient, patientPickerOpen = false) }

    fun onTabSelect(tab: CatalogTab) = _state.update { it.copy(tab = tab) }

    fun onSearchChange(q: String) = _state.update { it.copy(search = q) }

    fun onAddCharge(charge: ChargeItem) {
        // The id is reserved by storing lineId + 1. With nextLineId 3, the new line gets 3 and the
        // counter becomes 4.
        val lineId = _state.value.nextLineId
        val line = OrderDraftLine(
            lineId = lineId,
            kind = DraftKind.Charge,
            // 收费行：bindingCode 取收费项自身的 linkCode。
            code = charge.code,
            name = charge.name,
            unit = charge.unit,
            ybCode = charge.ybCode,
            bindingCode = charge.linkCode,
            listPrice = charge.price,
            qty = 1,
            mente = charge.menteDefault,
        )
        _state.update { it.copy(draft = it.draft + line, nextLineId = lineId + 1) }
        // A lookup keyed by the charge's linkCode starts only when the new line reports
        // needsBatch.
        if (line.needsBatch) autoPickBatch(lineId, charge.linkCode)
    }

    fun onAddConsumable(consumable: Consumable) {
        val lineId = _state.value.nextLineId
        val line = OrderDraftLine(
            lineId = lineId,
            kind = DraftKind.Consumable,
            code = consumable.code,
            name = consumable.name,
            spec = consumable.spec,
            unit = consumable.dispenseUnit,
            ybCode = consumable.ybCode,
            bindingCode = consumable.code,
            listPrice = 0.0, // 耗材行价格以 0.0 占位
            qty = 1,
        )
        _state.update { it.copy(draft = it.draft + line, nextLineId = lineId + 1) }
        // Consumable lines always get a batch lookup, keyed by their own code.
        autoPickBatch(lineId, consumable.code)
    }

    fun onAddTemplate(template: OrderTemplate) {
        // 按收费项目编码定位模板中的收费项，找不到的跳过
        val chargesByCode = _state.value.charges.associateBy { it.code }
        for (binding in template.charges) {
            val charge = chargesByCode[binding.chargeCode] ?: continue
            // The counter is read again on each pass because the previous update advanced it. With
            // counter 5 and two matched charges, the lines get ids 5 and 6 and the counter ends at
            // 7.
            val lineId = _state.value.nextLineId
            val line = OrderDraftLine(
                lineId = lineId,
                kind = DraftKind.Charge,
                code = charge.code,
                name = charge.name,
                unit = charge.unit,
                ybCode = charge.ybCode,
                bindingCode = charge.linkCode,
                listPrice = charge.price,
                qty = binding.qty,
                mente = charge.menteDefault,
            )
            _state.update { it.copy(draft = it.draft + line, nextLineId = lineId + 1) }
            if (line.needsBatch) autoPickBatch(lineId, charge.linkCode)
        }
    }

    /**
     * nextLineId is not lowered here, so ids stay unique, and a late batch result for the removed
     * id matches no line.
     */
    fun onRemoveLine(lineId: Int) =
        _state.update { s -> s.copy(draft = s.draft.filterNot { it.lineId == lineId }) }

    /**
     * The counter is kept; only a successful submit resets it to 1.
     */
    fun onClearDraft() = _state.update { it.copy(draft = emptyList()) }

    fun onIncQty(lineId: Int) = updateLine(lineId) { it.copy(qty = it.qty + 1) }

    /**
     * Quantity cannot fall below 1: decrementing 1 leaves it at 1.
     */
    fun onDecQty(lineId: Int) = updateLine(lineId) { it.copy(qty = (it.qty - 1).coerceAtLeast(1)) }

    fun onSelfPayChange(lineId: Int, text: String) {
        // Empty or unparsable text is stored as 0.0. "12.5" becomes 12.5 and "abc" becomes 0.0.
        val v = text.toDoubleOrNull() ?: 0.0
        updateLine(lineId) { it.copy(selfPay = v) }
    }

    /** 打开批次选择，并按该行的耗材编码拉取候选批次。 */
    fun onOpenBatchPicker(lineId: Int) {
        // Does nothing when the id is not in the draft.
        val line = _state.value.draft.firstOrNull { it.lineId == lineId } ?: return
        _state.update { it.copy(batchPicker = BatchPickerState(lineId, line.name, line.consumableCode, loading = true)) }
        viewModelScope.launch {
            // A failed lookup shows the same empty list as having no batches.
            val batches = (getBatches(line.consumableCode) as? AppResult.Success)?.data ?: emptyList()
            _state.update {
                val bp = it.batchPicker
                // The result is dropped if the picker was closed or reopened for another line
                // while loading, so another line's batches are never shown.
                if (bp == null || bp.lineId != lineId) it else it.copy(batchPicker = bp.copy(loading = false, batches = batches))
            }
        }
    }

    fun onSelectBatch(batch: ConsumableBatch) {
        // Does nothing when no picker is open.
        val lineId = _state.value.batchPicker?.lineId ?: return
        // A manual choice replaces any batch that was picked automatically.
        updateLine(lineId) { it.copy(batch = batch) }
        _state.update { it.copy(batchPicker = null) }
    }

    fun onDismissBatchPicker() = _state.update { it.copy(batchPicker = null) }

    /** 可提交时打开提交确认，并清除上次的提交错误。 */
    fun onOpenSubmitConfirm() {
        if (_state.value.canSubmit) _state.update { it.copy(submitConfirmOpen = true, submitError = null) }
    }

    fun onDismissSubmitConfirm() = _state.update { it.copy(submitConfirmOpen = false) }

    /**
     * 以当前选中病患提交草稿。
     * 成功清空草稿、重置 nextLineId、关弹窗并发 [OrderEntryEvent.Submitted]；失败记录提交错误。
     */
    fun onSubmit() {
        val s = _state.value
        // Returns silently without a selected patient or when canSubmit is false.
        val patient = s.patient ?: return
        if (!s.canSubmit) return
        // The input is built from this snapshot, so edits made after this call are not part of the
        // order.
        val input = NewOrderInput(
            cardNo = patient.no,
            patientName = patient.name,
            patientGender = patient.gender,
            patientAge = patient.age,
            treatMode = patient.mode,
            dialysisMachine = patient.machineNo,
            orderType = s.orderType,
            mark = s.mark,
            lines = s.draft.map { it.toNewLine() },
        )
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true, submitError = null) }
            when (val r = submitOrderUseCase(input)) {
                is AppResult.Success -> {
                    // The draft is emptied and the counter reset together, so the next line starts
                    // at id 1.
                    _state.update { it.copy(isSubmitting = false, draft = emptyList(), nextLineId = 1, submitConfirmOpen = false) }
                    _events.send(OrderEntryEvent.Submitted)
                }
                is AppResult.Failure -> _state.update {
                    it.copy(isSubmitting = false, submitError = r.error.asUiMessage())
                }
            }
        }
    }

    private fun autoPickBatch(lineId: Int, consumableCode: String) {
        viewModelScope.launch {
            // Takes the first batch in the order returned. A failure or an empty list leaves the
            // line without a batch.
            val first = (getBatches(consumableCode) as? AppResult.Success)?.data?.firstOrNull() ?: return@launch
            // Fills the batch only while it is still empty, so a choice the user made during the
            // lookup is kept. A removed line matches nothing.
            updateLine(lineId) { if (it.batch == null) it.copy(batch = first) else it }
        }
    }

    /**
     * Lines with other ids pass through unchanged, and an unknown id leaves the draft as it was.
     */
    private fun updateLine(lineId: Int, transform: (OrderDraftLine) -> OrderDraftLine) =
        _state.update { s -> s.copy(draft = s.draft.map { if (it.lineId == lineId) transform(it) else it }) }

    /**
     * listPrice is filled from the line's unitPrice, and batchNo is null when no batch is chosen.
     */
    private fun OrderDraftLine.toNewLine() = NewOrderLine(
        kind = kind,
        code = code,
        name = name,
        batchNo = batch?.batchNo,
        qty = qty,
        listPrice = unitPrice,
        selfPay = selfPay,
        amount = amount,
    )

    private fun load() {
        viewModelScope.launch {
            // Clearing the error first lets a retry hide the previous failure message.
            _state.update { it.copy(isLoading = true, error = null) }
            when (val r = loadCatalog()) {
                is AppResult.Success -> {
                    val c = r.data
                    // A patient already selected is kept; otherwise the first of allPatients
                    // becomes the default, or null if that list is empty. On failure the earlier
                    // catalog lists remain.
                    _state.update {
                        it.copy(
                            charges = c.charges, consumables = c.consumables, templates = c.templates,
                            patients = c.patients, allPatients = c.allPatients,
                            patient = it.patient ?: c.allPatients.firstOrNull(),
                            isLoading = false,
                            error = null,
                        )
                    }
                }
                is AppResult.Failure -> _state.update { it.copy(isLoading = false, error = r.error.asUiMessage()) }
            }
        }
    }
}
