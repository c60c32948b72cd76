/*
 * Renders the handover board from a single HandoverUiState held by HandoverViewModel, and sends
 * every user action back to the view model as a callback. HandoverScreen collects the state and
 * wires the callbacks. HandoverContent is stateless: it picks loading, error, empty or the
 * scrollable body, and it also draws the note dialog and the patient picker when the state asks
 * for them. Text edits in the note dialog are sent up as whole form copies, so the dialog only
 * shows what the view model sends back in the next state. The sample builders and previews feed
 * fixed states into HandoverContent without a view model.
 */
package com.sollato.hdis.feature.handover

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.component.HdisPersonPickerDialog
import com.sollato.hdis.core.designsystem.component.HdisPersonSelectField
import com.sollato.hdis.core.designsystem.component.PersonPickItem
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.handover.HandoverRecord
import com.sollato.hdis.domain.handover.HandoverStats

/** 交接班看板。 */
@Composable
fun HandoverScreen(
    modifier: Modifier = Modifier,
    model: HandoverViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates arrive only while the screen is at least
    // started, and each new state recomposes HandoverContent below.
    val state by model.state.collectAsStateWithLifecycle()
    HandoverContent(
        state = state,
        onRetry = model::retry,
        modifier = modifier,
        onOpenNote = { model.onOpenNote() },
        onNoteFormChange = model::onNoteFormChange,
        onSubmitNote = model::submitNote,
        onDismissNote = model::onDismissNote,
        onOpenPatientPicker = model::onOpenPatientPicker,
        onPatientQueryChange = model::onPatientQueryChange,
        onPickPatient = model::onPickPatient,
        onDismissPatientPicker = model::onDismissPatientPicker,
    )
}

/**
 * Every callback except onRetry defaults to a no-op, so previews can pass only a state. The note
 * dialog and the picker are emitted after the Column rather than inside it, so they show as
 * separate dialogs and do not take up layout space in the board.
 */
@Composable
fun HandoverContent(
    state: HandoverUiState,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    onOpenNote: () -> Unit = {},
    onNoteFormChange: (HandoverNoteForm) -> Unit = {},
    onSubmitNote: () -> Unit = {},
    onDismissNote: () -> Unit = {},
    onOpenPatientPicker: () -> Unit = {},
    onPatientQueryChange: (String) -> Unit = {},
    onPickPatient: (String) -> Unit = {},
    onDismissPatientPicker: () -> Unit = {},
) {
    val colors = HdisTheme.colors
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.bgApp),
        verticalArrangement = Arrangement.Top,
    ) {
        // 可提交时在右上角显示「提交交班记录」入口。
        if (state.canSubmit) {
            // Arrangement.End pushes the single button to the right edge, and the horizontal
            // padding sp7 lines it up with the list's content padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp3),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Modifier order matters here: background and clickable come before padding, so
                // the coloured pill and the tap target both include the sp5 by sp2 inner padding.
                Text(
                    text = "＋ 提交交班记录",
                    modifier = Modifier
                        .background(colors.brand500, HdisTheme.shapes.md)
                        .clickable { onOpenNote() }
                        .padding(
                            horizontal = HdisTheme.spacing.sp5,
                            vertical = HdisTheme.spacing.sp2,
                        ),
                    color = colors.ink0,
                    style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
        // weight(1f) gives this box the height that is left after the optional submit row. This
        // keeps the LazyColumn inside it bounded, and it lets the loading, error and empty states
        // fill and centre in the remaining space.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // Branch order sets priority: loading beats error, and error beats empty. For example,
            // a state with isLoading true and an error set still shows the spinner.
            when {
                state.isLoading -> HdisLoadingState(Modifier.fillMaxSize())
                state.error != null -> HdisErrorState(
                    message = state.error,
                    onRetry = onRetry,
                    modifier = Modifier.fillMaxSize(),
                )
                state.isEmpty -> HdisEmptyState("暂无交班记录", Modifier.fillMaxSize())
                else -> HandoverScrollableBody(state)
            }
        }
    }
    // 交班记录录入弹窗。
    state.noteForm?.let { form ->
        HandoverNoteDialog(
            form = form,
            isSubmitting = state.isSubmitting,
            error = state.submitError,
            onChoosePatient = onOpenPatientPicker,
            onChange = onNoteFormChange,
            onSubmit = onSubmitNote,
            onDismiss = onDismissNote,
        )
    }
    // The picker's visibility is its own flag, separate from noteForm. Results leave it only as
    // ids through the callbacks below.
    if (state.showPatientPicker) {
        HdisPersonPickerDialog(
            query = state.patientQuery,
            items = state.patientOptions.map {
                // The meta line joins the patient id, gender label, age with 岁, and mode with
                // middle dots. The same id is also the item id that comes back through onPick.
                PersonPickItem(
                    id = it.id,
                    name = it.name,
                    meta = "透析号 ${it.id} · ${it.gender.label} · ${it.age}岁 · ${it.mode}",
                )
            },
            onQueryChange = onPatientQueryChange,
            onPick = { onPickPatient(it.id) },
            onDismiss = onDismissPatientPicker,
        )
    }
}

/**
 * Holds no local state: each keystroke copies the whole form with one field replaced and hands it
 * to onChange. Submit is disabled while a submission is running, which blocks a second tap, and it
 * also stays off until form.canSubmit allows it. Cancel and tapping outside both go to onDismiss.
 */
@Composable
private fun HandoverNoteDialog(
    form: HandoverNoteForm,
    isSubmitting: Boolean,
    error: String?,
    onChoosePatient: () -> Unit,
    onChange: (HandoverNoteForm) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("提交交班记录") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
                // The patient is not typed in. Clicking the field only calls onChoosePatient, and
                // the name shown comes from the form after a pick.
                HdisPersonSelectField(
                    label = "患者",
                    value = form.patientName,
                    onClick = onChoosePatient,
                )
                // The three note fields leave singleLine at false, so they stay multi-line and
                // multi-line entries such as the sample monitor note keep their line breaks.
                NoteField("上机评估", form.preEval) { onChange(form.copy(preEval = it)) }
                NoteField("病情记录", form.monitorNote) { onChange(form.copy(monitorNote = it)) }
                NoteField("下机评估", form.postEval) { onChange(form.copy(postEval = it)) }
                // The submit error is shown inside the dialog, so a failed submit keeps the form
                // open with what was entered.
                if (error != null) {
                    Text(text = error, color = HdisTheme.colors.danger500, style = HdisTheme.typo.caption)
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onSubmit, enabled = form.canSubmit && !isSubmitting) {
                Text(if (isSubmitting) "提交中…" else "提交")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

/**
 * A thin OutlinedTextField wrapper that always fills the dialog width. The trailing lambda is
 * onValueChange, which lets callers write it after the call.
 */
@Composable
private fun NoteField(label: String, value: String, singleLine: Boolean = false, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = singleLine,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * If stats is null, the function returns before building the list, so the box stays blank even
 * when records exist. The three items have fixed keys, and the whole record table is one item
 * rather than one item per row.
 */
@Composable
private fun HandoverScrollableBody(state: HandoverUiState) {
    val spacing = HdisTheme.spacing
    // 统计尚未就绪时不渲染。
    val stats = state.stats ?: return
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(spacing.sp7),
        verticalArrangement = Arrangement.spacedBy(spacing.sp6),
    ) {
        // Each helper returns the item's content lambda instead of emitting UI itself. It is
        // passed as the content argument, so it runs in the LazyItemScope.
        item(key = "stats", content = handoverScrollableBodyStatsItem(stats))
        item(key = "records-header", content = handoverScrollableBodyHeaderItem(state))
        item(key = "records-table", content = handoverScrollableBodyCardItem(state, spacing))
    }
}

/**
 * Because the Row uses spacedBy, the gap between title and badge is sp2 + sp1 (Spacer) + sp2, not
 * just the Spacer's width. For example, count 4 renders the badge text "4 例".
 */
@Composable
internal fun RecordsSectionHeader(count: Int) {
    val colors = HdisTheme.colors
    val spacing = HdisTheme.spacing
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "患者病情记录",
            color = colors.ink900,
            style = HdisTheme.typo.titleLg,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.width(spacing.sp1))
        // Background comes before padding, so the full-rounded brand50 pill wraps the text plus
        // its sp3 by sp1 padding.
        Text(
            text = "$count 例",
            color = colors.brand600,
            style = HdisTheme.typo.caption,
            modifier = Modifier
                .background(colors.brand50, HdisTheme.shapes.full)
                .padding(horizontal = spacing.sp3, vertical = spacing.sp1),
        )
    }
}

/**
 * Fixed preview numbers. The modeCounts values (2 + 29 + 31 + 65) add up to 127, the same as
 * scheduled and dialysisSessions.
 */
private fun sampleStats(): HandoverStats = HandoverStats(
    scheduled = 127, inpatientScheduled = 0, outpatientScheduled = 127, dialysisSessions = 127,
    extraDialysis = 0, transferIn = 0, transferOut = 0, deaths = 0,
    longCath = 3, tempCath = 2, fistula = 114, feverCount = 0, hyperUfCount = 6, retained = 5,
    punctureCount = 114, dressingChangeCount = 13,
    modeCounts = mapOf("HD" to 2, "HD+HP" to 29, "HDF" to 31, "HFHD" to 65),
)

/**
 * Preview fixture. The machine is idx + 1 and the time appends idx after "11:0", so idx 3 gives
 * machine 4 and "11:03". idx must stay 0..9 for a valid time. Only idx 0 gets a monitor note, so
 * the previews show both filled and empty entries.
 */
private fun sampleRecord(id: String, idx: Int) = HandoverRecord(
    id = id, bedZone = "2F A", machineNo = "${idx + 1}", name = "王明", mode = "HDF",
    upTime = "11:0$idx", doctor = "李华", filterName = "空心纤维血液透析器(B-18HF)",
    preEval = "患者精神食欲一般，诉全身皮肤瘙痒，今日予血液透析灌流模式。",
    monitorNote = if (idx == 0) "14:05 结束HP治疗\n14:15 继续HD治疗" else "",
    postEval = "透析过程平稳，未诉不适，顺利结束透析。",
    actualUfMl = 2400, downTime = "15:0$idx", upNurse = "赵芳", downNurse = "赵芳",
)

/**
 * Builds four records with idx 0 to 3, which stays inside sampleRecord's 0..9 limit. Each id is a
 * shared prefix followed by the index, so the ids are distinct. Only state and onRetry are given,
 * so every other action is a no-op here.
 */
@Preview(showBackground = true, widthDp = 1280, heightDp = 800)
@Composable
private fun HandoverContentPreview() {
    HdisTheme {
        HandoverContent(
            state = HandoverUiState(isLoading = false, stats = sampleStats(), records = List(4) { sampleRecord("N26051800$it", it) }),
            onRetry = {},
        )
    }
}

@Preview(showBackground = true, widthDp = 1280, heightDp = 800)
@Composable
private fun HandoverLoadingPreview() {
    HdisTheme {
        // Only isLoading is set, so every other field uses HandoverUiState's defaults, and the
        // loading branch wins before any other check.
        HandoverContent(state = HandoverUiState(isLoading = true), onRetry = {})
    }
}

@Preview(showBackground = true, widthDp = 1280, heightDp = 800)
@Composable
private fun HandoverErrorPreview() {
    // isLoading must be false here, because loading is checked before error and would otherwise
    // hide the error state.
    HdisTheme {
        HandoverContent(
            state = HandoverUiState(isLoading = false, error = "网络异常，请重试"),
            onRetry = {},
        )
    }
}
