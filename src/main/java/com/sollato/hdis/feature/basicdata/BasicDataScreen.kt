/*
 * Renders the basic-data screen: a tab bar over one catalog tab (consumables, batches, charge
 * items or the order dictionary), with edit, delete, bind, progress and result dialogs on top. All
 * data comes from the view model's single state flow. Every user action goes back through one
 * BasicDataActions bundle whose lambdas point at view-model methods. Each dialog appears only
 * while its state slot is non-null, and it closes only when the view model clears that slot.
 * Spreadsheet import and template download use system document pickers: the chosen catalog is
 * stored in saved state before the picker launches, and the picker's callback reads it back.
 */
package com.sollato.hdis.feature.basicdata

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import android.widget.Toast
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import kotlinx.coroutines.launch

/** Collects [BasicDataViewModel] state and opens the native document picker for import. */
@Composable
fun BasicDataScreen(
    modifier: Modifier = Modifier,
    model: BasicDataViewModel = hiltViewModel(),
) {
    // Collection stops while the lifecycle is below STARTED, and each new state emitted recomposes
    // the screen.
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so recomposition does not repeat the refresh. It runs again only when this
    // composable leaves and re-enters composition.
    LaunchedEffect(Unit) { model.refresh() }

    // Which catalog the user picked an import file for.
    var importTarget by rememberSaveable { mutableStateOf<CatalogImportTarget?>(null) }
    // Which catalog the user is downloading an import template for.
    var templateTarget by rememberSaveable { mutableStateOf<CatalogImportTarget?>(null) }

    // The callback reads importTarget when the picker returns, so onImport below must set it
    // before launching. The target is kept in saved state, so it survives activity recreation
    // while the picker is open.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val target = importTarget
        // A cancelled picker returns a null uri, and then the callback does nothing: no toast and
        // no model call.
        if (uri != null && target != null) {
            // Any failure here gives null: a null stream from the resolver, a read error, or a
            // thrown exception. In every case nothing reaches the model and a short error message is
            // shown. The whole file is read into memory before import.
            val bytes =
                runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            if (bytes != null) {
                model.onImport(target, displayName(context, uri), bytes)
            } else {
                Toast.makeText(context, "无法读取所选文件", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Save the catalog's import template to a user-chosen location.
    val templateLauncher =
        rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.CreateDocument(XLSX_MIME)) { uri: Uri? ->
            val target = templateTarget
            // The save runs in the composition's coroutine scope. If the screen leaves composition
            // before saveTemplate finishes, that coroutine is cancelled.
            if (uri != null && target != null) scope.launch { model.saveTemplate(target, context, uri) }
        }

    // A new actions bundle is built on every recomposition. The import and template entries wrap
    // the launchers because each must record its target first. Every other entry is a plain method
    // reference into the model.
    BasicDataContent(
        state = state,
        actions =
            BasicDataActions(
                onTabSelect = model::onTabSelect,
                onRetry = model::retry,
                onImport = { target ->
                    importTarget = target
                    importLauncher.launch(XLSX_MIME)
                },
                onDownloadTemplate = { target ->
                    templateTarget = target
                    templateLauncher.launch(templateFileName(target))
                },
                onDismissImportResult = model::onDismissImportResult,
                onDismissTemplateSaved = model::onDismissTemplateSaved,
                onConsumableQueryChange = model::onConsumableQueryChange,
                onConsumableCategoryChange = model::onConsumableCategoryChange,
                onAddConsumable = model::onAddConsumable,
                onEditConsumable = model::onEditConsumable,
                onConsumableFormChange = model::onConsumableFormChange,
                onSaveConsumable = model::onSaveConsumable,
                onDismissConsumable = model::onDismissConsumable,
                onRequestDeleteConsumable = model::onRequestDeleteConsumable,
                onChargeQueryChange = model::onChargeQueryChange,
                onAddCharge = model::onAddCharge,
                onEditCharge = model::onEditCharge,
                onChargeFormChange = model::onChargeFormChange,
                onSaveCharge = model::onSaveCharge,
                onDismissCharge = model::onDismissCharge,
                onRequestDeleteCharge = model::onRequestDeleteCharge,
                // Batch.
                onBatchQueryChange = model::onBatchQueryChange,
                onAddBatch = model::onAddBatch,
                onEditBatch = model::onEditBatch,
                onBatchFormChange = model::onBatchFormChange,
                onSaveBatch = model::onSaveBatch,
                onDismissBatch = model::onDismissBatch,
                onRequestDeleteBatch = model::onRequestDeleteBatch,
                onCancelDeleteBatch = model::onCancelDeleteBatch,
                onConfirmDeleteBatch = model::onConfirmDeleteBatch,
                onShowBatchesOf = model::onShowBatchesOf,
                onDictQueryChange = model::onDictQueryChange,
                onSelectTemplate = model::onSelectTemplate,
                onAddTemplate = model::onAddTemplate,
                onEditTemplate = model::onEditTemplate,
                onTemplateFormChange = model::onTemplateFormChange,
                onSaveTemplate = model::onSaveTemplate,
                onDismissTemplate = model::onDismissTemplate,
                onRequestDeleteTemplate = model::onRequestDeleteTemplate,
                onCancelDelete = model::onCancelDelete,
                onConfirmDelete = model::onConfirmDelete,
                onOpenBind = model::onOpenBind,
                onBindQueryChange = model::onBindQueryChange,
                onToggleBindPick = model::onToggleBindPick,
                onBindQty = model::onBindQty,
                onConfirmBind = model::onConfirmBind,
                onDismissBind = model::onDismissBind,
                onUnbindCharge = model::onUnbindCharge,
            ),
        modifier = modifier,
    )
}

/** State-driven body: tab bar, sub-page, then overlaid dialogs. */
@Composable
fun BasicDataContent(
    state: BasicDataUiState,
    actions: BasicDataActions,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    // The tab bar sits outside the loading and error branches, so the user can switch tabs while
    // the body shows a spinner or an error.
    Column(modifier.fillMaxSize().background(colors.bgApp)) {
        MasterTabBar(selected = state.tab, onSelect = actions.onTabSelect)
        // weight(1f) gives the body all the height left under the tab bar.
        Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
            // Copied to a local so that the error branch below can pass it on as a non-null
            // String.
            val error = state.error
            // The branch order sets priority. Loading hides any error, and an error replaces the
            // content of whichever tab is selected. Only with neither flag does the selected tab
            // render.
            when {
                state.isLoading -> HdisLoadingState(modifier = Modifier.fillMaxSize())
                error != null ->
                    HdisErrorState(message = error, onRetry = actions.onRetry, modifier = Modifier.fillMaxSize())
                else ->
                    when (state.tab) {
                        MasterTab.ConsumableInfo -> ConsumableInfoTab(state, actions)
                        MasterTab.Batch -> BatchTab(state, actions)
                        MasterTab.Charge -> ChargeTab(state, actions)
                        MasterTab.Dict -> DictTab(state, actions)
                    }
            }
        }
    }
    // Called after the Column rather than inside the body, so dialogs still appear while the body
    // shows loading or an error.
    BasicDataDialogs(state, actions)
}

/**
 * All dialogs share the single isSaving flag and saveError message from state. Nothing here stops
 * several slots from being non-null together; in that case every matching dialog is composed, in
 * the order written below.
 */
@Composable
private fun BasicDataDialogs(
    state: BasicDataUiState,
    actions: BasicDataActions,
) {
    // Consumable add/edit lives in its own full-size dialog.
    state.editingConsumable?.let {
        // Unit and medical-insurance level choices come from state.options, so this dialog shows
        // whatever option lists the model has loaded.
        ConsumableEditDialog(
            form = it,
            units = state.options.units,
            ybLevels = state.options.ybLevels,
            onChange = actions.onConsumableFormChange,
            onSave = actions.onSaveConsumable,
            onDismiss = actions.onDismissConsumable,
            saving = state.isSaving,
            error = state.saveError,
        )
    }

    // Charge item add/edit lives in its own full-size dialog.
    state.editingCharge?.let {
        // linkableLabels() runs on the full consumable list again on each recomposition while this
        // dialog is open.
        ChargeEditDialog(
            form = it,
            linkOptions = state.consumables.linkableLabels(),
            units = state.options.units,
            onChange = actions.onChargeFormChange,
            onSave = actions.onSaveCharge,
            onDismiss = actions.onDismissCharge,
            isLoading = state.isSaving,
            errorMessage = state.saveError,
        )
    }

    // Dictionary consumable-charge binding lives in its own dialog.
    state.dictBind?.let {
        // The dialog gets the whole charge list; its query text goes back to the model through
        // onQueryChange.
        DictBindDialog(
            bind = it,
            charges = state.charges,
            onQueryChange = actions.onBindQueryChange,
            onToggle = actions.onToggleBindPick,
            onQtyChange = actions.onBindQty,
            onConfirm = actions.onConfirmBind,
            onDismiss = actions.onDismissBind,
            loading = state.isSaving,
            hint = state.saveError,
        )
    }

    // Batch add/edit lives in its own dialog.
    state.editingBatch?.let {
        // The batch form gets every loaded consumable so that a batch can be tied to one.
        BatchEditDialog(
            form = it,
            consumables = state.consumables,
            ybLevels = state.options.ybLevels,
            onChange = actions.onBatchFormChange,
            onSave = actions.onSaveBatch,
            onDismiss = actions.onDismissBatch,
            isBusy = state.isSaving,
            footnote = state.saveError,
        )
    }

    // Batch delete confirm (batch has a separate pending-delete slot).
    state.pendingDeleteBatch?.let { batch ->
        ConfirmDangerDialog(
            title = "删除批次",
            message = "确定删除批次「${batch.name}（批次号 ${batch.batchNo}）」吗？此操作不可撤销。",
            confirmText = "删除",
            onConfirm = actions.onConfirmDeleteBatch,
            onDismiss = actions.onCancelDeleteBatch,
            isWorking = state.isSaving,
            error = state.saveError,
        )
    }

    // Medical-order dict add/edit lives in its own dialog.
    state.editingTemplate?.let {
        // Unlike the other edit dialogs, this one takes no option lists from state; it works on
        // its form alone.
        OrderTemplateEditDialog(
            form = it,
            onChange = actions.onTemplateFormChange,
            onSave = actions.onSaveTemplate,
            onDismiss = actions.onDismissTemplate,
            saving = state.isSaving,
            errorMessage = state.saveError,
        )
    }

    // Delete confirmation.
    state.pendingDelete?.let { target ->
        ConfirmDangerDialog(
            title = "删除${target.kind.noun}",
            message = "确定删除${target.kind.noun}「${target.label}（${target.code}）」吗？此操作不可撤销。",
            confirmText = "删除",
            onConfirm = actions.onConfirmDelete,
            onDismiss = actions.onCancelDelete,
            isWorking = state.isSaving,
            error = state.saveError,
        )
    }

    // Blocking progress while an import or template download is in flight.
    if (state.isImporting) BusyOverlay("正在导入…")
    // Both overlays can be on screen at once if both flags are set. Neither can be dismissed by
    // the user; only clearing the flag in the model removes it.
    if (state.isDownloadingTemplate) BusyOverlay("正在生成模板…")

    // Result summary after an import.
    state.importResult?.let { ImportResultDialog(it, actions.onDismissImportResult) }
    // Shows the name the model stored after a successful template save; dismissing hands control
    // back to the model to clear it.
    state.templateSavedName?.let { TemplateSavedDialog(it, actions.onDismissTemplateSaved) }
}

/**
 * The confirm action is a clickable Text rather than a Button. Tapping it, pressing back and
 * tapping outside all call the same onDismiss, so the model alone decides when the dialog goes
 * away.
 */
@Composable
private fun TemplateSavedDialog(
    fileName: String,
    onDismiss: () -> Unit,
) {
    val colors = HdisTheme.colors
    // There is no dismiss button; the single confirm text is the only explicit way out.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Text(
                "知道了",
                style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.SemiBold),
                color = colors.brand600,
                modifier = Modifier.clickable(onClick = onDismiss).padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp2),
            )
        },
        title = {
            Text(
                "模板已保存",
                style = HdisTheme.typo.titleMd.copy(fontWeight = FontWeight.Bold),
                color = HdisTheme.colors.ink700,
            )
        },
        text = {
            Text(
                "已保存「$fileName」。请按首行表头填写数据（首行示例仅供参考，可删除），再用「导入」上传。",
                style = HdisTheme.typo.bodySm,
                color = colors.ink600,
            )
        },
        containerColor = colors.bgPanel,
    )
}

/** Blocking centred progress card shown over a busy operation (import / template download). */
@Composable
private fun BusyOverlay(label: String) {
    val colors = HdisTheme.colors
    // The empty onDismissRequest, together with back-press and outside-click dismissal switched
    // off, keeps the overlay up until the busy flag is cleared.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        Row(
            modifier =
                Modifier
                    .background(colors.bgPanel, HdisTheme.shapes.xl)
                    .padding(HdisTheme.spacing.sp7),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CircularProgressIndicator(Modifier.size(22.dp), color = colors.brand500, strokeWidth = 3.dp)
            // The two leading spaces act as the gap between the spinner and the label.
            Text("  $label", style = HdisTheme.typo.titleLg, color = colors.ink700)
        }
    }
}

/**
 * Standard MIME type for .xlsx workbooks. GetContent uses it to filter which files can be picked,
 * and CreateDocument uses it as the type of the new file.
 */
private const val XLSX_MIME = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

/**
 * Every tab gets an underline of the same fixed width, whatever the length of its label.
 */
private val TAB_UNDERLINE_WIDTH = 80.dp

/** Suggested file name for the fillable import template of [target]. */
private fun templateFileName(target: CatalogImportTarget): String =
    when (target) {
        // The when has no else branch, so adding an entry to CatalogImportTarget will not compile
        // until it gets a file name here. The name is only a suggestion that the CreateDocument
        // picker lets the user change.
        CatalogImportTarget.Consumable -> "耗材导入模板.xlsx"
        CatalogImportTarget.Batch -> "耗材批次导入模板.xlsx"
        CatalogImportTarget.ChargeItem -> "收费项目导入模板.xlsx"
        CatalogImportTarget.OrderTemplate -> "医嘱字典导入模板.xlsx"
    }

@Composable
private fun MasterTabBar(
    selected: MasterTab,
    onSelect: (MasterTab) -> Unit,
) {
    val colors = HdisTheme.colors
    Column(Modifier.fillMaxWidth().background(colors.bgPanel)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp7),
            verticalAlignment = Alignment.Top,
        ) {
            // Tabs appear in MasterTab declaration order. A tab is highlighted by equality with
            // the selected value, so exactly one tab is highlighted.
            MasterTab.entries.forEach { tab ->
                TabItem(
                    label = tab.label,
                    selected = tab == selected,
                    onClick = { onSelect(tab) },
                )
            }
        }
        // Full-width line that separates the tab row from the body below.
        HorizontalDivider(color = colors.borderSoft)
    }
}

@Composable
private fun TabItem(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val colors = HdisTheme.colors
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // clickable comes before padding, so the padding lies inside the touch area and the target
        // is larger than the label text.
        Text(
            text = label,
            modifier =
                Modifier
                    .clickable(onClick = onClick)
                    .padding(horizontal = HdisTheme.spacing.sp6, vertical = HdisTheme.spacing.sp5),
            style = HdisTheme.typo.title,
            color = if (selected) colors.brand600 else colors.ink600,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        )
        // Unselected tabs still draw a transparent 2dp bar, so every tab has the same height and
        // labels stay put when the selection changes.
        Box(
            modifier =
                Modifier
                    .width(TAB_UNDERLINE_WIDTH)
                    .height(2.dp)
                    .background(if (selected) colors.brand500 else Color.Transparent),
        )
    }
}

@Preview(showSystemUi = true)
@Composable
private fun BasicDataContentPreview() {
    // BasicDataActions() compiles with no arguments, so every action parameter has a default; in
    // preview, taps do whatever those defaults do.
    HdisTheme { BasicDataContent(state = previewState(), actions = BasicDataActions()) }
}

@Preview(showSystemUi = true)
@Composable
private fun BasicDataChargePreview() {
    // Same sample data as the first preview, rendered with the Charge tab selected.
    HdisTheme {
        BasicDataContent(
            state = previewState().copy(tab = MasterTab.Charge),
            actions = BasicDataActions(),
        )
    }
}

/**
 * isLoading is false, so previews skip the spinner and show tab content. canManage is true, and
 * the sample has two consumables in different categories plus one charge item.
 */
private fun previewState(): BasicDataUiState =
    BasicDataUiState(
        isLoading = false,
        canManage = true,
        consumables =
            listOf(
                Consumable(
                    "BAIN-BL-004HP",
                    "一次性使用血液透析管路",
                    ConsumableCategory.Material,
                    factory = "贝恩医疗",
                    spec = "BAIN-BL-004HP",
                    stockUnit = "箱",
                    dispenseUnit = "套",
                    convRatio = 24,
                    ybCode = "XJ04001",
                ),
                Consumable(
                    "YP-EPO",
                    "重组人促红素注射液",
                    ConsumableCategory.Drug,
                    factory = "三生制药",
                    spec = "5000iu",
                    stockUnit = "盒",
                    dispenseUnit = "支",
                    convRatio = 6,
                    ybCode = "XW02010",
                ),
            ),
        charges =
            listOf(
                ChargeItem(
                    code = "XYTX",
                    name = "血液透析",
                    unit = "次",
                    price = 220.00,
                    ybCode = "XJ0401",
                    ybName = "血液透析治疗",
                    ybCategory = "乙类",
                ),
            ),
    )
