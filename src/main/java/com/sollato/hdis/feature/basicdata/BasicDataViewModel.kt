/*
 * Drives the master-data screen: one MutableStateFlow of BasicDataUiState is updated by UI event
 * handlers and by coroutines in viewModelScope. Writes go through the private save helper, which
 * sets isSaving, runs a use case, applies the caller's state change on success and then reloads
 * all master data silently. load sets loadedOnce after its first success, and refresh uses that
 * flag to choose between a visible spinner and a quiet refresh. The user flow collected at init
 * keeps canManage up to date. Import and template download report progress and errors through
 * their own flags plus the shared saveError.
 */
package com.sollato.hdis.feature.basicdata

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.model.ChargeBinding
import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.domain.catalog.model.OrderTemplate
import com.sollato.hdis.domain.catalog.usecase.DeleteBatchUseCase
import com.sollato.hdis.domain.catalog.usecase.DeleteChargeItemUseCase
import com.sollato.hdis.domain.catalog.usecase.DeleteConsumableUseCase
import com.sollato.hdis.domain.catalog.usecase.DeleteOrderTemplateUseCase
import com.sollato.hdis.domain.catalog.usecase.DownloadImportTemplateUseCase
import com.sollato.hdis.domain.catalog.usecase.ImportCatalogUseCase
import com.sollato.hdis.domain.catalog.usecase.LoadCatalogOptionsUseCase
import com.sollato.hdis.domain.catalog.usecase.LoadMasterDataUseCase
import com.sollato.hdis.domain.catalog.usecase.SaveBatchUseCase
import com.sollato.hdis.domain.catalog.usecase.SaveChargeItemUseCase
import com.sollato.hdis.domain.catalog.usecase.SaveConsumableUseCase
import com.sollato.hdis.domain.catalog.usecase.SaveOrderTemplateUseCase
import com.sollato.hdis.domain.model.hasPerm
import com.sollato.hdis.domain.usecase.ObserveCurrentUserUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Best-effort source file name from a document picker [uri]. */
internal fun displayName(
    context: Context,
    uri: Uri,
): String =
    runCatching {
        // A failing query, a null cursor, an empty cursor or a blank name all fall back to the
        // fixed "import.xlsx".
        context.contentResolver
            .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
    }.getOrNull()?.takeIf { it.isNotBlank() } ?: "import.xlsx"

/** 绑定数量上限。 */
private const val MAX_BIND_QTY = 99

/**
 * 可绑定的材料类耗材：编码 → 「名称（规格）」标签。
 */
fun List<Consumable>.linkableLabels(): List<Pair<String, String>> =
    filter { it.category == ConsumableCategory.Material }
        .map { it.code to "${it.name}（${it.spec}）" }

/**
 * Every mutation goes through _state.update, so each change is applied atomically to the latest
 * state rather than to a stale snapshot.
 */
@HiltViewModel
class BasicDataViewModel @Inject constructor(
    private val loadMasterData: LoadMasterDataUseCase,
    private val loadCatalogOptions: LoadCatalogOptionsUseCase,
    private val saveConsumableUseCase: SaveConsumableUseCase,
    private val saveChargeItemUseCase: SaveChargeItemUseCase,
    private val saveOrderTemplateUseCase: SaveOrderTemplateUseCase,
    private val saveBatchUseCase: SaveBatchUseCase,
    private val deleteBatchUseCase: DeleteBatchUseCase,
    private val deleteConsumableUseCase: DeleteConsumableUseCase,
    private val deleteChargeItemUseCase: DeleteChargeItemUseCase,
    private val deleteOrderTemplateUseCase: DeleteOrderTemplateUseCase,
    private val importCatalogUseCase: ImportCatalogUseCase,
    private val downloadImportTemplateUseCase: DownloadImportTemplateUseCase,
    observeCurrentUser: ObserveCurrentUserUseCase,
) : ViewModel() {

    /**
     * Starts from the defaults, with isLoading true, so the first frame shows loading before any
     * load has run.
     */
    private val _state = MutableStateFlow(BasicDataUiState())
    val state: StateFlow<BasicDataUiState> = _state.asStateFlow()

    /**
     * Collection runs for the ViewModel's lifetime, so permission changes reach canManage without
     * any refresh.
     */
    init {
        viewModelScope.launch { collectCurrentUser(observeCurrentUser) }
    }

    /**
     * A null user or a user without the "catalog" permission gives canManage false.
     */
    private suspend fun collectCurrentUser(observeCurrentUser: ObserveCurrentUserUseCase) {
        observeCurrentUser().collect { user ->
            _state.update { it.copy(canManage = user?.hasPerm("catalog") == true) }
        }
    }

    /**
     * Set to true only inside a successful load, so a failed first load keeps later refreshes
     * showing the spinner and the error.
     */
    private var loadedOnce = false

    /** 首次进入显示加载态；之后静默刷新。 */
    fun refresh() {
        // Before the first successful load this shows the spinner; afterwards it refreshes
        // silently, keeping the current lists on screen.
        load(showLoading = !loadedOnce)
        loadOptions()
    }

    /**
     * Always calls load with showLoading true, so a failure here sets error even when data was
     * loaded before.
     */
    fun retry() { load(); loadOptions() }

    /** 加载录入表单的下拉选项（分类等）。 */
    private fun loadOptions() {
        // Runs in its own coroutine, parallel to the master-data load, so the two results may
        // arrive in either order.
        viewModelScope.launch {
            // On failure options keeps whatever it held before, which is the default or the
            // last successful load.
            when (val result = loadCatalogOptions()) {
                is AppResult.Success -> _state.update { it.copy(options = result.data) }
                is AppResult.Failure -> Unit // 静默：选项加载失败不阻塞主流程
            }
        }
    }

    /**
     * Changing tab keeps every query and form, so switching back restores the previous filter.
     */
    fun onTabSelect(tab: MasterTab) = _state.update { it.copy(tab = tab) }

    // ---- 耗材字典 ----
    fun onConsumableQueryChange(q: String) = _state.update { it.copy(consumableQuery = q) }

    fun onConsumableCategoryChange(c: ConsumableCategory?) =
        _state.update { it.copy(consumableCategory = c) }

    /**
     * Opening a form clears saveError so a message from an earlier attempt does not show in the
     * new dialog.
     */
    fun onAddConsumable() =
        _state.update { it.copy(editingConsumable = ConsumableForm(isNew = true), saveError = null) }

    fun onEditConsumable(c: Consumable) =
        _state.update { it.copy(editingConsumable = ConsumableForm.of(c), saveError = null) }

    /**
     * The previous form's name is passed along, or null when no form was open, so the pinyin
     * suggestion can tell whether the name changed.
     */
    fun onConsumableFormChange(form: ConsumableForm) =
        _state.update { it.copy(editingConsumable = form.withDerivedPinyin(it.editingConsumable?.name)) }

    fun onDismissConsumable() =
        _state.update { it.copy(editingConsumable = null, isSaving = false, saveError = null) }

    fun onSaveConsumable() {
        // Returns without doing anything if no form is open or canSave is false, so the dialog
        // stays open and unchanged.
        val form = _state.value.editingConsumable ?: return
        if (!form.canSave) return
        // On success the form is closed first and then the lists are reloaded; on failure the form
        // stays open with saveError set.
        save(op = { saveConsumableUseCase(form.toConsumable(), form.isNew) }) { it.copy(editingConsumable = null) }
    }

    fun onRequestDeleteConsumable(c: Consumable) =
        _state.update {
            // pendingDelete is a single slot shared by consumables, charges and templates, while
            // batches use the separate pendingDeleteBatch confirmation.
            it.copy(pendingDelete = PendingDelete(DeleteKind.Consumable, c.code, c.name), saveError = null)
        }

    // ---- 收费项目字典 ----
    fun onChargeQueryChange(q: String) = _state.update { it.copy(chargeQuery = q) }

    fun onAddCharge() = _state.update { it.copy(editingCharge = ChargeForm(isNew = true), saveError = null) }

    fun onEditCharge(c: ChargeItem) = _state.update { it.copy(editingCharge = ChargeForm.of(c), saveError = null) }

    fun onChargeFormChange(form: ChargeForm) =
        _state.update { it.copy(editingCharge = form) }

    fun onDismissCharge() = _state.update { it.copy(editingCharge = null, isSaving = false, saveError = null) }

    fun onSaveCharge() {
        val form = _state.value.editingCharge ?: return
        if (!form.canSave) return
        // form.isNew is forwarded so the use case can tell a create from an update of the same
        // code.
        save(op = { saveChargeItemUseCase(form.toChargeItem(), form.isNew) }) { it.copy(editingCharge = null) }
    }

    fun onRequestDeleteCharge(c: ChargeItem) =
        _state.update {
            it.copy(pendingDelete = PendingDelete(DeleteKind.Charge, c.code, c.name), saveError = null)
        }

    // ---- 批次 / 库存 ----
    fun onBatchQueryChange(q: String) = _state.update { it.copy(batchQuery = q) }

    fun onAddBatch() = _state.update { it.copy(editingBatch = BatchForm(isNew = true), saveError = null) }

    fun onEditBatch(b: ConsumableBatch) = _state.update { it.copy(editingBatch = BatchForm.of(b), saveError = null) }

    fun onBatchFormChange(form: BatchForm) = _state.update { it.copy(editingBatch = form) }

    fun onDismissBatch() = _state.update { it.copy(editingBatch = null, isSaving = false, saveError = null) }

    fun onSaveBatch() {
        val form = _state.value.editingBatch ?: return
        if (!form.canSave) return
        // Unlike the other saves, the batch save takes no isNew flag; only the built batch is
        // passed.
        save(op = { saveBatchUseCase(form.toBatch()) }) { it.copy(editingBatch = null) }
    }

    fun onRequestDeleteBatch(b: ConsumableBatch) =
        _state.update { it.copy(pendingDeleteBatch = b, saveError = null) }

    fun onCancelDeleteBatch() =
        _state.update { it.copy(pendingDeleteBatch = null, isSaving = false, saveError = null) }

    fun onConfirmDeleteBatch() {
        val batch = _state.value.pendingDeleteBatch ?: return
        // The batch is deleted by its stockCode; the confirmation closes only after the delete
        // succeeds.
        save(op = { deleteBatchUseCase(batch.stockCode) }) { it.copy(pendingDeleteBatch = null) }
    }

    /** 从耗材字典「查看」跳转：切到批次 Tab 并按该耗材过滤。 */
    fun onShowBatchesOf(consumableCode: String) =
        _state.update { it.copy(tab = MasterTab.Batch, batchQuery = consumableCode) }

    // ---- 医嘱模板字典 ----
    fun onDictQueryChange(q: String) = _state.update { it.copy(dictQuery = q) }

    /**
     * Only stores the code; selectedTemplate resolves it against templates on each read and falls
     * back to the first filtered template when nothing matches.
     */
    fun onSelectTemplate(code: String) = _state.update { it.copy(selectedTemplateCode = code) }

    fun onAddTemplate() = _state.update { it.copy(editingTemplate = TemplateForm(isNew = true), saveError = null) }

    fun onEditTemplate(t: OrderTemplate) =
        _state.update { it.copy(editingTemplate = TemplateForm.of(t), saveError = null) }

    fun onTemplateFormChange(form: TemplateForm) =
        _state.update { it.copy(editingTemplate = form.withDerivedPinyin(it.editingTemplate?.name)) }

    fun onDismissTemplate() = _state.update { it.copy(editingTemplate = null, isSaving = false, saveError = null) }

    fun onSaveTemplate() {
        val form = _state.value.editingTemplate ?: return
        if (!form.canSave) return
        // Selecting the trimmed code makes the saved template the selected one; because load keeps
        // a non-null selectedTemplateCode, the choice survives the reload that follows.
        save(op = { saveOrderTemplateUseCase(form.toTemplate(), form.isNew) }) {
            it.copy(editingTemplate = null, selectedTemplateCode = form.code.trim())
        }
    }

    fun onRequestDeleteTemplate(t: OrderTemplate) =
        _state.update {
            it.copy(pendingDelete = PendingDelete(DeleteKind.Template, t.code, t.name), saveError = null)
        }

    /** 从模板详情打开挂接收费项目弹窗（已挂项预勾选并带出数量）。 */
    fun onOpenBind() {
        // Uses the derived selectedTemplate, so with no explicit selection it binds against the
        // first template that passes the dict filter.
        val t = _state.value.selectedTemplate ?: return
        _state.update {
            it.copy(
                dictBind = DictBindState(
                    templateCode = t.code,
                    templateName = t.name,
                    picked = t.charges.map { c -> c.chargeCode }.toSet(),
                    qty = t.charges.associate { c -> c.chargeCode to c.qty },
                    existing = t.charges,
                ),
                saveError = null,
            )
        }
    }

    fun onBindQueryChange(q: String) =
        _state.update { it.copy(dictBind = it.dictBind?.copy(query = q)) }

    /**
     * Unpicking removes the quantity too; picking again restores the quantity the template already
     * has for that charge, or 1. For example, with an existing quantity of 3, unpicking and then
     * re-picking that charge gives 3 again.
     */
    fun onToggleBindPick(chargeCode: String) = _state.update { s ->
        val b = s.dictBind ?: return@update s
        s.copy(
            dictBind =
                if (chargeCode in b.picked) {
                    b.copy(picked = b.picked - chargeCode, qty = b.qty - chargeCode)
                } else {
                    b.copy(
                        picked = b.picked + chargeCode,
                        // 新勾选带出已挂的数量，否则默认 1
                        qty = b.qty + (chargeCode to (b.existing.find { c -> c.chargeCode == chargeCode }?.qty ?: 1)),
                    )
                },
        )
    }

    fun onBindQty(chargeCode: String, value: Int) = _state.update { s ->
        val b = s.dictBind ?: return@update s
        // A quantity for an unpicked charge is ignored, which keeps qty keyed only by picked
        // codes.
        if (chargeCode !in b.picked) return@update s
        // Values are clamped to [1, 99], so 0 becomes 1 and 150 becomes 99.
        s.copy(dictBind = b.copy(qty = b.qty + (chargeCode to value.coerceIn(1, MAX_BIND_QTY))))
    }

    fun onDismissBind() = _state.update { it.copy(dictBind = null, isSaving = false, saveError = null) }

    /** 确认挂接：把勾选的收费项（含数量）写回所属模板（替换， reconcile 增删）。 */
    fun onConfirmBind() {
        val b = _state.value.dictBind ?: return
        // The template is looked up in the full list, not the filtered one; if a reload has
        // removed it, confirming does nothing.
        val tpl = _state.value.templates.find { it.code == b.templateCode } ?: return
        // Every picked code becomes one binding, with quantity 1 if none is recorded; the whole
        // charges list of the template is replaced.
        val merged = b.picked.map { ChargeBinding(it, b.qty[it] ?: 1) }
        save(op = { saveOrderTemplateUseCase(tpl.copy(charges = merged), isNew = false) }) {
            it.copy(dictBind = null)
        }
    }

    /** 在选中模板详情里直接移除单条挂接项（保存模板，不经过弹窗）。 */
    fun onUnbindCharge(chargeCode: String) {
        val tpl = _state.value.selectedTemplate ?: return
        val remain = tpl.charges.filterNot { it.chargeCode == chargeCode }
        // The identity onSuccess leaves the state as it is apart from isSaving; the reload then
        // brings in the template without that charge.
        save(op = { saveOrderTemplateUseCase(tpl.copy(charges = remain), isNew = false) }) { it }
    }

    // ---- 导入导出 ----
    fun onImport(target: CatalogImportTarget, fileName: String, bytes: ByteArray) {
        // Import runs its own flow instead of save, so it sets isImporting instead of isSaving.
        viewModelScope.launch {
            _state.update { it.copy(isImporting = true, saveError = null) }
            when (val result = importCatalogUseCase(target, fileName, bytes)) {
                // 导入可能增改多类目录：成功后重拉全量目录，让各 Tab 立即反映。
                is AppResult.Success -> {
                    _state.update { it.copy(isImporting = false, importResult = result.data) }
                    // The reload is silent, so the import result dialog stays on top while the
                    // lists refresh.
                    load(false)
                }
                is AppResult.Failure -> _state.update {
                    // A failed import leaves importResult untouched and shows only the error
                    // message.
                    it.copy(isImporting = false, saveError = result.error.asUiMessage())
                }
            }
        }
    }

    /**
     * Clearing importResult hides the result dialog without touching the lists that were reloaded.
     */
    fun onDismissImportResult() = _state.update { it.copy(importResult = null) }

    /** 获取导入模板字节；本方法只管下载态与错误提示。 */
    suspend fun fetchTemplate(target: CatalogImportTarget): AppResult<ByteArray> {
        // This runs in the caller's coroutine, not viewModelScope. Cancelling the caller can leave
        // isDownloadingTemplate set to true.
        _state.update { it.copy(isDownloadingTemplate = true, saveError = null) }
        // The use case is awaited directly in the caller's coroutine and its result is returned
        // unchanged to the caller.
        val result = downloadImportTemplateUseCase(target)
        // A success clears saveError and a failure sets it; both end the downloading state.
        _state.update { it.copy(isDownloadingTemplate = false, saveError = (result as? AppResult.Failure)?.error?.asUiMessage()) }
        return result
    }

    /**
     * Setting templateSavedName triggers the saved notice; onDismissTemplateSaved clears it again.
     */
    fun onTemplateSaved(fileName: String) =
        _state.update { it.copy(templateSavedName = fileName) }

    fun onDismissTemplateSaved() = _state.update { it.copy(templateSavedName = null) }

    fun onCancelDelete() = _state.update { it.copy(pendingDelete = null, isSaving = false, saveError = null) }

    /**
     * Without a pending delete this returns at once; the delete runs only after the user confirms.
     */
    fun onConfirmDelete() {
        val pending = _state.value.pendingDelete ?: return
        val code = pending.code
        // Each branch wraps the matching delete use case in a lambda, so it runs inside save's
        // coroutine and not here.
        val op: suspend () -> AppResult<Unit> = when (pending.kind) {
            DeleteKind.Consumable -> { { deleteConsumableUseCase(code) } }
            DeleteKind.Charge -> { { deleteChargeItemUseCase(code) } }
            DeleteKind.Template -> { { deleteOrderTemplateUseCase(code) } }
        }
        // On failure pendingDelete stays set, so the confirmation stays open and shows saveError.
        save(op) { it.copy(pendingDelete = null) }
    }

    /** 通用「写操作 → 刷新」流程：saving 置真、结果成功重拉、失败记提示但不清缓存。 */
    private fun <T> save(op: suspend () -> AppResult<T>, onSuccess: (BasicDataUiState) -> BasicDataUiState) {
        // Each call starts its own coroutine; nothing here stops a second save from running while
        // one is still in flight.
        viewModelScope.launch {
            _state.update { it.copy(isSaving = true, saveError = null) }
            when (val result = op()) {
                is AppResult.Success -> { _state.update { onSuccess(it).copy(isSaving = false) }; load(false) }
                is AppResult.Failure -> _state.update {
                    it.copy(isSaving = false, saveError = result.error.asUiMessage())
                }
            }
        }
    }

    private fun load(showLoading: Boolean = true) {
        viewModelScope.launch {
            // With showLoading false, isLoading and error are left as they are, so the current
            // content stays on screen during the refresh.
            if (showLoading) _state.update { it.copy(isLoading = true, error = null) }
            when (val result = loadMasterData()) {
                is AppResult.Success -> {
                    loadedOnce = true
                    val items = result.data
                    // An existing selection is kept even if that template is gone; only a null
                    // selection falls back to the first loaded template's code.
                    _state.update { current ->
                        current.copy(
                            isLoading = false,
                            error = null,
                            batches = items.batches,
                            consumables = items.consumables,
                            charges = items.charges,
                            templates = items.templates,
                            selectedTemplateCode = current.selectedTemplateCode
                                ?: items.templates.firstOrNull()?.code,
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
    }

    /** 下载导入模板并写入用户选定的 [uri]；仅在取到模板时写入并提示。 */
    suspend fun saveTemplate(target: CatalogImportTarget, context: Context, uri: Uri) {
        val result = fetchTemplate(target)
        if (result is AppResult.Success) {
            val written = runCatching {
                // The result is true only when a stream was opened and the write finished without
                // throwing; a null stream or any exception gives false.
                context.contentResolver.openOutputStream(uri)?.use { it.write(result.data) } != null
            }.getOrDefault(false)
            // Only a successful write records the file name; a failed write leaves the state as
            // fetchTemplate left it.
            if (written) onTemplateSaved(displayName(context, uri))
        }
    }
}
