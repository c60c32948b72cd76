/*
 * Renders the live dialysis monitor. MonitorScreen collects MonitorViewModel state with lifecycle
 * awareness, re-polls it every 15 seconds while resumed, and wires the view model's handlers into
 * the stateless MonitorContent. MonitorContent shows either a single patient's detail or the
 * board/table list, depending on selectedPatient. It then layers the record-vital dialog and the
 * patient picker on top whenever the state asks for them. The list branch chooses loading, error,
 * empty, filtered-empty, grid or table in a fixed priority order. The preview helpers build fake
 * patients and states for design-time rendering only.
 */
package com.sollato.hdis.feature.monitor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay

import com.sollato.hdis.core.designsystem.component.HdisKeypadNumberField
import com.sollato.hdis.core.designsystem.component.HdisPersonPickerDialog
import com.sollato.hdis.core.designsystem.component.HdisPersonSelectField
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.PersonPickItem
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.monitor.MonitorPatient
import com.sollato.hdis.domain.monitor.VitalRecord

/** 透析监测：各号机患者实时体征，支持看板/数据表、报警筛选、详情与录体征。*/
@Composable
fun MonitorScreen(
    modifier: Modifier = Modifier,
    onPatientDetail: (String) -> Unit = {},
    model: MonitorViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so a backgrounded screen does not
    // recompose on new state.
    val state by model.state.collectAsStateWithLifecycle()
    // Re-poll the live list periodically while this screen is resumed.
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on the lifecycle owner, so it restarts if the owner changes.
    // repeatOnLifecycle cancels the polling block when the lifecycle drops below RESUMED and
    // relaunches it on each resume, so polling never runs in the background.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The loop has no exit condition; it ends only when repeatOnLifecycle cancels it or
            // the effect leaves composition.
            while (true) {
                // refresh runs before the delay, so every resume triggers an immediate reload
                // rather than waiting 15 seconds for the first one.
                model.refresh()
                delay(MONITOR_POLL_INTERVAL_MS)
            }
        }
    }
    // Apart from onPatientDetail, which comes from the caller for navigation, every callback is a
    // method reference on the view model, so MonitorContent itself holds no state.
    MonitorContent(
        state = state,
        modifier = modifier,
        onViewModeChange = model::onViewModeChange,
        onFilterChange = model::onFilterChange,
        onRetry = model::retry,
        onOpenRecord = model::onOpenRecord,
        onRecordFormChange = model::onRecordFormChange,
        onSubmitRecord = model::submitRecord,
        onDismissRecord = model::onDismissRecord,
        onOpenPatientPicker = model::onOpenPatientPicker,
        onPatientPickerQueryChange = model::onPatientPickerQueryChange,
        onPickPatient = model::onPickPatient,
        onDismissPatientPicker = model::onDismissPatientPicker,
        onSelectPatient = model::onSelectPatient,
        onCloseDetail = model::onCloseDetail,
        onPatientDetail = onPatientDetail,
    )
}

@Composable
fun MonitorContent(
    state: MonitorUiState,
    modifier: Modifier = Modifier,
    onViewModeChange: (MonitorViewMode) -> Unit = {},
    onFilterChange: (MonitorAlertFilter) -> Unit = {},
    onRetry: () -> Unit = {},
    onOpenRecord: (String) -> Unit = {},
    onRecordFormChange: (RecordVitalForm) -> Unit = {},
    onSubmitRecord: () -> Unit = {},
    onDismissRecord: () -> Unit = {},
    onOpenPatientPicker: () -> Unit = {},
    onPatientPickerQueryChange: (String) -> Unit = {},
    onPickPatient: (String) -> Unit = {},
    onDismissPatientPicker: () -> Unit = {},
    onSelectPatient: (String) -> Unit = {},
    onCloseDetail: () -> Unit = {},
    onPatientDetail: (String) -> Unit = {},
) {
    // A non-null selection replaces the whole list, sub bar included, so the filter and view-mode
    // pickers are hidden while a detail view is open.
    val selected = state.selectedPatient
    if (selected != null) {
        // The detail view gets two different actions: onOpenRecord navigates through
        // onPatientDetail with the patient id, while onRecord opens the record-vital dialog for
        // that same id.
        MonitorDetailView(
            patient = selected,
            canRecord = state.canRecord,
            onClose = onCloseDetail,
            onOpenRecord = { onPatientDetail(selected.id) },
            onRecord = { onOpenRecord(selected.id) },
            modifier = modifier,
        )
    } else {
        // The sub bar's new-record button calls onOpenRecord with an empty id instead of a
        // selected patient's id, unlike the detail view's onRecord.
        MonitorBoardOrTable(
            state = state,
            onViewModeChange = onViewModeChange,
            onFilterChange = onFilterChange,
            onRetry = onRetry,
            onNewRecord = { onOpenRecord("") },
            onSelectPatient = onSelectPatient,
            modifier = modifier,
        )
    }
    // The dialog sits outside the if/else, so it can overlay either the detail view or the list.
    // It is shown exactly while recordForm is non-null.
    state.recordForm?.let { form ->
        RecordVitalDialog(
            form = form,
            patientName = state.recordPatientName,
            isSubmitting = state.isSubmitting,
            error = state.recordError,
            onChoosePatient = onOpenPatientPicker,
            onChange = onRecordFormChange,
            onSubmit = onSubmitRecord,
            onDismiss = onDismissRecord,
        )
    }
    // 手动选录体征患者：复用共用 HdisPersonPickerDialog。
    if (state.showPatientPicker) {
        // The picker is also outside the if/else and is driven only by showPatientPicker. Picking
        // passes just the item id back to onPickPatient.
        HdisPersonPickerDialog(
            query = state.patientPickerQuery,
            items = state.patientPickerOptions.map {
                // Each option becomes a row whose meta line joins the id, machine number and mode.
                // For example, id 21000100, machine 12 and mode HDF give "透析号 21000100 · 12号机 ·
                // HDF".
                PersonPickItem(
                    id = it.id,
                    name = it.name,
                    meta = "透析号 ${it.id} · ${it.machineNo}号机 · ${it.mode}",
                )
            },
            onQueryChange = onPatientPickerQueryChange,
            onPick = { onPickPatient(it.id) },
            onDismiss = onDismissPatientPicker,
        )
    }
}

/**
 * The sub bar stays visible in every state, including loading and error. Only the area below it
 * changes.
 */
@Composable
private fun MonitorBoardOrTable(
    state: MonitorUiState,
    onViewModeChange: (MonitorViewMode) -> Unit,
    onFilterChange: (MonitorAlertFilter) -> Unit,
    onRetry: () -> Unit,
    onNewRecord: () -> Unit,
    onSelectPatient: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(HdisTheme.colors.bgApp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MonitorSubBar(
            state = state,
            onViewModeChange = onViewModeChange,
            onFilterChange = onFilterChange,
            onNewRecord = onNewRecord,
        )
        // Branch order is the priority. Loading wins over error, and error wins over both empty
        // checks. isEmpty is checked before visiblePatients, so the filter-specific message
        // appears only when isEmpty is false but the active filter leaves no patients.
        when {
            state.isLoading -> HdisLoadingState(Modifier.fillMaxSize())
            state.error != null -> HdisErrorState(
                message = state.error,
                onRetry = onRetry,
                modifier = Modifier.fillMaxSize(),
            )

            state.isEmpty -> HdisEmptyState("当前暂无在透析患者", Modifier.fillMaxSize())
            state.visiblePatients.isEmpty() -> HdisEmptyState(
                title = "无符合筛选条件的患者",
                description = "当前没有「${state.filterAlert.label}」的患者",
                modifier = Modifier.fillMaxSize(),
            )

            // Any view mode other than Board falls through to the table view in the else branch.
            state.viewMode == MonitorViewMode.Board -> MonitorBoardView(
                patients = state.visiblePatients,
                onSelect = onSelectPatient,
                modifier = Modifier.fillMaxSize(),
            )

            else -> MonitorTableView(
                patients = state.visiblePatients,
                onSelect = onSelectPatient,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

@Composable
private fun MonitorSubBar(
    state: MonitorUiState,
    onViewModeChange: (MonitorViewMode) -> Unit,
    onFilterChange: (MonitorAlertFilter) -> Unit,
    onNewRecord: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.bgPanel)
            .border(1.dp, colors.borderSoft)
            .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
    ) {
        Text(
            text = "透析监测",
            color = colors.ink900,
            style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
        )
        // The count uses state.patients, not visiblePatients, so it ignores the active alert
        // filter.
        Text(
            text = "实时 · ${state.patients.size}位患者在透析中",
            color = colors.ink500,
            style = HdisTheme.typo.bodySm,
        )
        // The weighted spacer takes up the leftover width, pushing the pickers and the record
        // button to the right edge.
        Spacer(Modifier.weight(1f))
        HdisSegmentedPicker(
            options = MonitorViewMode.entries.map {
                // Only Board is labelled "看板"; every other entry of MonitorViewMode gets "数据表".
                SegmentOption(
                    value = it,
                    label = if (it == MonitorViewMode.Board) "看板" else "数据表",
                )
            },
            selected = state.viewMode,
            onSelect = onViewModeChange,
        )
        // Filter segments follow the enum's declaration order and use each entry's own label.
        HdisSegmentedPicker(
            options = MonitorAlertFilter.entries.map { SegmentOption(it, it.label) },
            selected = state.filterAlert,
            onSelect = onFilterChange,
        )
        // The record button exists only when canRecord is true. The detail view receives the same
        // flag for its record action.
        if (state.canRecord) {
            Text(
                text = "＋ 录体征",
                modifier = Modifier
                    .background(colors.brand500, HdisTheme.shapes.md)
                    .clickable(onClick = onNewRecord)
                    .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp2),
                color = colors.ink0,
                style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

@Composable
private fun RecordVitalDialog(
    form: RecordVitalForm,
    patientName: String,
    isSubmitting: Boolean,
    error: String?,
    onChoosePatient: () -> Unit,
    onChange: (RecordVitalForm) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = HdisTheme.colors
    // The dialog holds no state of its own. Every edit goes out through onChange, and the text
    // shown is whatever form the caller passes back in.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("录入生命体征") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
                HdisPersonSelectField(
                    label = "患者",
                    value = patientName,
                    onClick = onChoosePatient,
                )
                // Each field sends a copy of the form with just that one property replaced. If the
                // caller does not feed the new form back, typed digits will not appear.
                VitalField("收缩压 mmHg", form.sbp) { onChange(form.copy(sbp = it)) }
                VitalField("舒张压 mmHg", form.dbp) { onChange(form.copy(dbp = it)) }
                VitalField("脉搏 次/分", form.pulse) { onChange(form.copy(pulse = it)) }
                VitalField("血流量 ml/min", form.flow) { onChange(form.copy(flow = it)) }
                VitalField("静脉压 mmHg", form.venous) { onChange(form.copy(venous = it)) }
                when {
                    // A submission error from the state takes precedence over the form's range
                    // message, so at most one message is shown.
                    error != null -> Text(error, color = colors.danger500, style = HdisTheme.typo.caption)
                    form.rangeError != null -> Text(
                        form.rangeError!!,
                        color = colors.warn600,
                        style = HdisTheme.typo.caption,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onSubmit, enabled = form.canSubmit && !isSubmitting) {
                Text(if (isSubmitting) "保存中…" else "保存")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
    )
}

@Composable
private fun VitalField(label: String, value: String, onChange: (String) -> Unit) {
    // Values stay as strings here; this field only forwards raw input through onChange.
    HdisKeypadNumberField(
        value = value,
        onValueChange = onChange,
        label = label,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun MonitorBoardView(
    patients: List<MonitorPatient>,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The grid always has three columns regardless of width.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        contentPadding = PaddingValues(HdisTheme.spacing.sp7),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
    ) {
        // Items are keyed by patient id, so cards keep their identity across 15-second refreshes.
        // Compose's lazy grid rejects duplicate keys, so ids in the list must be unique.
        items(
            patients,
            key = { it.id },
        ) { patient ->
            MonitorPatientCard(
                patient = patient,
                onClick = { onSelect(patient.id) },
            )
        }
    }
}

/**
 * This value is the gap in milliseconds between the end of one refresh call and the start of the
 * next.
 */
private const val MONITOR_POLL_INTERVAL_MS = 15_000L

/**
 * Builds six records at 08:00 through 13:00. Systolic rises by 2 per record, so sbp = 142 gives
 * 142..152. ufVol grows by 24000 per record, reaching 144000.
 */
internal fun previewMonitorPatient(sbp: Int = 142): MonitorPatient {
    // For index 0..5, the time label runs "08:00" to "13:00". dbp runs 82..87 and pulse runs
    // 78..83, while the other vitals stay fixed.
    val records = List(6) { index ->
        VitalRecord(
            timeLabel = "${String.format("%02d:00", 8 + index)}",
            sbp = sbp + index * 2,
            dbp = 82 + index,
            pulse = 78 + index,
            resp = 18,
            flow = 220,
            venous = 160,
            artery = -90,
            tmp = 120,
            ufRate = 130,
            ufVol = (index + 1) * 24000,
            na = 138,
            temp = 36.5,
        )
    }
    // Every call returns the same id, so previews that show several patients must override id with
    // copy to keep the grid keys unique.
    return MonitorPatient(
        id = "21000100",
        name = "陈乃业",
        machineNo = 12,
        mode = "HDF",
        gender = "男",
        age = 62,
        vitals = records,
        dryWeight = 67.8,
        targetUfL = 2.3,
        preWeight = 65.5,
    )
}

@Preview(name = "Monitor Board", showBackground = true, widthDp = 1440, heightDp = 900)
@Composable
private fun MonitorContentBoardPreview() {
    HdisTheme {
        // The three patients start at systolic 142, 168 and 118 so the cards differ. Each copy
        // sets its own id, name, machine and mode.
        MonitorContent(
            state = MonitorUiState(
                isLoading = false,
                viewMode = MonitorViewMode.Board,
                patients = listOf(
                    previewMonitorPatient(142),
                    previewMonitorPatient(168).copy(
                        id = "21000101",
                        name = "刘建国",
                        machineNo = 4,
                        mode = "HD",
                    ),
                    previewMonitorPatient(118).copy(
                        id = "21000102",
                        name = "王美华",
                        machineNo = 7,
                        mode = "HDF",
                    ),
                ),
            ),
        )
    }
}

@Preview(name = "Monitor Table", showBackground = true, widthDp = 1440, heightDp = 900)
@Composable
private fun MonitorContentTablePreview() {
    HdisTheme {
        // This preview combines table mode with the Bp filter over a single patient whose systolic
        // pressure runs 168..178.
        MonitorContent(
            state = MonitorUiState(
                isLoading = false,
                viewMode = MonitorViewMode.Table,
                filterAlert = MonitorAlertFilter.Bp,
                patients = listOf(
                    previewMonitorPatient(168),
                ),
            ),
        )
    }
}

@Preview(name = "Monitor Loading", showBackground = true, widthDp = 640, heightDp = 400)
@Composable
private fun MonitorLoadingPreview() {
    HdisTheme {
        // With isLoading true, the first branch of the list's when applies, so only the sub bar
        // and the loading indicator render.
        MonitorContent(state = MonitorUiState(isLoading = true))
    }
}

@Preview(name = "Monitor Error", showBackground = true, widthDp = 640, heightDp = 400)
@Composable
private fun MonitorErrorPreview() {
    HdisTheme {
        // With loading off and an error set, the error branch renders. Retry does nothing here
        // because the preview keeps the default no-op onRetry.
        MonitorContent(state = MonitorUiState(isLoading = false, error = "加载监测数据失败，请稍后重试"))
    }
}
