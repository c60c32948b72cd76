/*
 * Decides what each treatment tab draws from one TreatmentUiState: a read-only section from the
 * sheet, or an edit form built from that tab's form and the state's shared submitting flag and
 * error. Data flows down from the state, and user input flows back up through each tab's actions
 * object, so the caller must update the state for the screen to change. The monitoring tab works
 * differently: it takes the sheet directly, shows an add button only when a role flag allows it,
 * and adds records through a separate stateless dialog.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.treatment.TreatmentSheet

/**
 * Tab contents of the treatment sheet. Each composable:
 *  - while the section is NOT in edit mode (its `*Form` is null): renders the
 *    read-only section from the [TreatmentSheet], or nothing if the sheet has no such section;
 *  - while in edit mode: renders the matching `*EditForm` read from the state.
 * Callbacks are wired back via the action-interface arguments.
 */

@Composable
fun PrescriptionTabContent(state: TreatmentUiState, actions: PrescriptionActions) {
    // Binding the form in the `when` subject gives the else branch a non-null value. The tab shows
    // the read-only view again only when prescriptionForm becomes null. If the sheet or its
    // prescription is null, the tab draws nothing rather than an empty form.
    when (val form = state.prescriptionForm) {
        // The section is editable only when canRecord is true. Switching to the form depends on
        // what onEdit does to the state.
        null -> state.sheet?.prescription?.let { PrescriptionSection(it, editable = state.canRecord, onEdit = actions.onEdit) }
        else -> PrescriptionEditForm(
            state = PrescriptionEditState(form, state.isSubmitting, state.submitError),
            options = state.formOptions,
            actions = actions,
        )
    }
}

@Composable
fun PreEvalTabContent(state: TreatmentUiState, actions: PreEvalActions) {
    when (val form = state.preEvalForm) {
        // The pre-evaluation edit state also carries preEvalDerived, which is kept beside the raw
        // form in TreatmentUiState. isSubmitting and submitError are single fields on the state,
        // so every tab's form sees the same flags.
        null -> state.sheet?.preEval?.let { PreEvalSection(it, editable = state.canRecord, onEdit = actions.onEdit) }
        else -> PreEvalEditForm(
            state = PreEvalEditState(form, state.preEvalDerived, state.isSubmitting, state.submitError),
            options = state.formOptions,
            actions = actions,
        )
    }
}

@Composable
fun PostEvalTabContent(state: TreatmentUiState, actions: PostEvalActions) {
    when (val form = state.postEvalForm) {
        null -> state.sheet?.postEval?.let { PostEvalSection(it, editable = state.canRecord, onEdit = actions.onEdit) }
        else -> PostEvalEditForm(
            state = PostEvalEditState(form, state.postEvalDerived, state.isSubmitting, state.submitError),
            options = state.formOptions,
            actions = actions,
        )
    }
}

@Composable
fun DualCheckTabContent(state: TreatmentUiState, actions: DualCheckActions) {
    when (val form = state.dualCheckForm) {
        // The dual-check form gets no formOptions. It takes the signer list, the current user's id
        // and name, and requireDualSign, which it needs to handle the second signature.
        null -> state.sheet?.dualCheck?.let { DualCheckSection(it, editable = state.canRecord, onEdit = actions.onEdit) }
        else -> DualCheckEditForm(
            state = DualCheckEditState(
                form = form,
                requireDualSign = state.requireDualSign,
                signerOptions = state.signerOptions,
                currentUserId = state.currentUserId,
                currentUserName = state.currentUserName,
                isSubmitting = state.isSubmitting,
                error = state.submitError,
            ),
            actions = actions,
        )
    }
}

@Composable
fun SummaryTabContent(state: TreatmentUiState, actions: SummaryActions) {
    when (val form = state.summaryForm) {
        // staffNames comes from the signer names with duplicates removed in first-seen order; for
        // example, signers named A, B, A give the list A, B.
        null -> state.sheet?.summary?.let { SummarySection(it, editable = state.canRecord, onEdit = actions.onEdit) }
        else -> SummaryEditForm(
            state = SummaryEditState(form, state.isSubmitting, state.submitError),
            options = state.formOptions,
            staffNames = state.signerOptions.map { it.name }.distinct(),
            actions = actions,
        )
    }
}

/**
 * This tab takes a non-null sheet and a plain Boolean instead of the whole state, and it has no
 * edit mode.
 */
@Composable
fun MonitoringTabContent(
    sheet: TreatmentSheet,
    roleAllowed: Boolean,
    onAddMonitoring: () -> Unit,
) {
    val t = HdisTheme.typo
    val c = HdisTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4), horizontalAlignment = Alignment.Start) {
        // A false roleAllowed hides only the add row; the monitoring records below are still
        // listed.
        if (roleAllowed) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                // The modifier order is background, then clickable, then padding. Because of this,
                // the brand background and the click area both cover the padded region, not just
                // the text.
                Text(
                    "＋ 添加监测",
                    color = c.ink0,
                    style = t.caption.copy(fontWeight = FontWeight.Medium),
                    modifier = Modifier
                        .background(c.brand500, HdisTheme.shapes.md)
                        .clickable { onAddMonitoring() }
                        .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp2),
                )
            }
        }
        MonitoringSection(sheet.monitoringRecords)
    }
}

/**
 * The dialog holds no state of its own. Each field change calls onChange with a copy of the form
 * that replaces one field, so typed text appears only if the caller stores that copy and passes it
 * back as form.
 */
@Composable
fun AddMonitoringDialog(
    form: AddMonitoringForm,
    patientName: String,
    isSubmitting: Boolean,
    error: String?,
    onChange: (AddMonitoringForm) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    val t = HdisTheme.typo
    val c = HdisTheme.colors
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onSubmit, enabled = form.canSubmit && !isSubmitting) {
                Text(if (isSubmitting) "提交中…" else "提交")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        title = { Text("添加监测") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
                Column(verticalArrangement = Arrangement.Top) {
                    Text("患者", color = c.ink500, style = t.caption)
                    // A blank patient name is shown as a dash; patientNo is shown unchanged.
                    Text("${patientName.ifBlank { "—" }} · 透析号 ${form.patientNo}", color = c.ink900, style = t.body, fontWeight = FontWeight.Medium)
                }
                // Time is the only non-numeric field because values such as 11:30 contain a colon.
                // Every other field goes through HdisNumberField.
                MonitoringField("记录时间 (如 11:30)", form.time, isNumeric = false) { onChange(form.copy(time = it)) }
                MonitoringField("收缩压 mmHg", form.sbp) { onChange(form.copy(sbp = it)) }
                MonitoringField("舒张压 mmHg", form.dbp) { onChange(form.copy(dbp = it)) }
                MonitoringField("脉搏 次/分", form.pulse) { onChange(form.copy(pulse = it)) }
                MonitoringField("血流量 ml/min", form.flow) { onChange(form.copy(flow = it)) }
                MonitoringField("静脉压 mmHg", form.venous) { onChange(form.copy(venous = it)) }
                // A non-null error appears under the fields inside the dialog; null shows nothing.
                if (error != null) Text(error, color = c.danger500, style = t.caption)
            }
        },
    )
}

@Composable
private fun MonitoringField(label: String, value: String, isNumeric: Boolean = true, onValueChange: (String) -> Unit) {
    // isNumeric picks the design-system number field or a single-line OutlinedTextField. Both fill
    // the available width and pass each change to onValueChange.
    if (isNumeric) HdisNumberField(value, onValueChange, label, Modifier.fillMaxWidth())
    else OutlinedTextField(value, onValueChange, label = { Text(label) }, modifier = Modifier.fillMaxWidth(), singleLine = true)
}
