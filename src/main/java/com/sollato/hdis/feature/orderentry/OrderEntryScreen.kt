/*
 * Renders the order-entry page and connects it to OrderEntryViewModel. OrderEntryRoute collects
 * the view model's state and one-shot events. It then passes that state, plus an OrderEntryActions
 * bundle of view-model method references, to the stateless OrderEntryContent, which is also what
 * the preview drives. The content stacks a top bar, a body that shows loading, an error, or the
 * catalog and draft panels, and a footer of totals. Patient, batch and submit-confirmation dialogs
 * are drawn over the page when their state fields ask for them. Every user input leaves through
 * actions, so the screen keeps no state of its own.
 */
package com.sollato.hdis.feature.orderentry

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.HdisPrimaryButton
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.event.ObserveAsEvents
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.catalog.model.OrderMark
import com.sollato.hdis.domain.orders.OrderType

/** Order-entry page, shown as a full navigation route rather than a dialog. */
@Composable
fun OrderEntryRoute(onClose: () -> Unit, modifier: Modifier = Modifier, model: OrderEntryViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
    // backgrounded page stops reading the state flow.
    val state by model.state.collectAsStateWithLifecycle()
    // The context is read here during composition because the event callback below is not
    // composable and cannot read LocalContext itself; the toast needs it.
    val context = LocalContext.current
    ObserveAsEvents(model.events) { event ->
        when (event) {
            // Submitted leaves the route through the same onClose the back button uses. The toast
            // for the other event says temporary orders may only be issued for patients under
            // treatment today, and names the cleared patient.
            OrderEntryEvent.Submitted -> onClose()
            is OrderEntryEvent.PatientClearedForTemporary ->
                Toast.makeText(context, "临时医嘱仅可为今日在治患者开立，已清除所选患者「${event.patientName}」", Toast.LENGTH_SHORT).show()
        }
    }
    // Only onClose comes from the caller. Every other action maps to one view-model method, with
    // onRetry going to retry.
    OrderEntryContent(
        state = state,
        actions = OrderEntryActions(
            onClose = onClose,
            onTabSelect = model::onTabSelect, onSearchChange = model::onSearchChange,
            onOrderTypeChange = model::onOrderTypeChange, onMarkChange = model::onMarkChange,
            onOpenPatientPicker = model::onOpenPatientPicker, onDismissPatientPicker = model::onDismissPatientPicker,
            onSelectPatient = model::onSelectPatient,
            onAddCharge = model::onAddCharge, onAddConsumable = model::onAddConsumable,
            onAddTemplate = model::onAddTemplate, onRemoveLine = model::onRemoveLine, onClearDraft = model::onClearDraft,
            onIncQty = model::onIncQty, onDecQty = model::onDecQty, onSelfPayChange = model::onSelfPayChange,
            onOpenBatchPicker = model::onOpenBatchPicker, onSelectBatch = model::onSelectBatch, onDismissBatchPicker = model::onDismissBatchPicker,
            onOpenSubmitConfirm = model::onOpenSubmitConfirm, onDismissSubmitConfirm = model::onDismissSubmitConfirm,
            onSubmit = model::onSubmit, onRetry = model::retry,
        ),
        modifier = modifier,
    )
}

@Composable
fun OrderEntryContent(
    state: OrderEntryUiState,
    actions: OrderEntryActions,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    Box(modifier.fillMaxSize().background(colors.bgApp)) {
        Column(Modifier.fillMaxSize()) {
            OrderEntryTopBar(state, actions)
            // weight(1f) gives the body all height left over after the top bar and footer, which
            // keeps the footer at the bottom of the screen.
            Box(Modifier.fillMaxWidth().weight(1f)) {
                // Branch order matters: loading wins over an error, so an error set while
                // isLoading is still true is not shown. The panels appear only when neither is
                // set.
                when {
                    state.isLoading -> HdisLoadingState(Modifier.fillMaxSize())
                    state.error != null -> HdisErrorState(state.error, actions.onRetry, Modifier.fillMaxSize())
                    else -> Row(Modifier.fillMaxSize()) {
                        // The catalog panel keeps its own width, and the draft panel's weight
                        // gives it the rest of the row.
                        OrderEntryCatalogPanel(state, actions)
                        OrderEntryDraftPanel(state, actions, Modifier.weight(1f))
                    }
                }
            }
            OrderEntryFooter(state, actions)
        }
    }
    // The dialogs are composed after the Box, and each is gated by its own state field, so none of
    // them depends on whether the body is loading or failed.
    if (state.patientPickerOpen) {
        // The second argument is the selected patient's number, which is null when no patient is
        // chosen.
        OePatientPickerDialog(state.pickerPatients, state.patient?.no, state.orderType, state.todayPatientNos, actions.onSelectPatient, actions.onDismissPatientPicker)
    }
    // A non-null batchPicker both opens the dialog and supplies the data it shows; null means
    // closed.
    state.batchPicker?.let { picker -> OeBatchPickerDialog(picker, actions.onSelectBatch, actions.onDismissBatchPicker) }
    if (state.submitConfirmOpen) {
        // The confirm dialog gets the whole state. Its onSubmit is the only place the view model's
        // submit is called, since the footer button only opens this dialog.
        OeSubmitConfirmDialog(state, actions.onSubmit, actions.onDismissSubmitConfirm)
    }
}

/**
 * A weighted spacer pushes the mark and order-type pickers to the right end, after the back
 * button, title and patient selector.
 */
@Composable
private fun OrderEntryTopBar(state: OrderEntryUiState, actions: OrderEntryActions) {
    val colors = HdisTheme.colors
    Row(
        Modifier.fillMaxWidth().background(colors.bgPanel).border(1.dp, colors.borderSoft)
            .padding(horizontal = HdisTheme.spacing.sp6, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
    ) {
        Box(
            Modifier.size(44.dp).background(colors.bgSunken, HdisTheme.shapes.md).clickable(onClick = actions.onClose),
            contentAlignment = Alignment.Center,
        ) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "返回", Modifier.size(20.dp), tint = colors.ink700) }
        Icon(Icons.Outlined.EditNote, null, Modifier.size(22.dp), tint = colors.brand600)
        Text("开立医嘱", style = HdisTheme.typo.h3, color = colors.ink900, fontWeight = FontWeight.SemiBold)
        PatientSelector(state, actions.onOpenPatientPicker)
        Box(Modifier.weight(1f))
        Text("医嘱标记", style = HdisTheme.typo.caption, color = colors.ink500)
        // The selection shown comes from state.mark, and a tap goes through onMarkChange. The
        // picker itself does not change the mark.
        HdisSegmentedPicker(
            listOf(SegmentOption(OrderMark.Normal, "普通"), SegmentOption(OrderMark.Mente, "门特"), SegmentOption(OrderMark.SelfPay, "自费")),
            state.mark, actions.onMarkChange,
        )
        // Two segments, long-term and temporary, bound to state.orderType. This value is also
        // passed to the patient picker dialog.
        HdisSegmentedPicker(
            listOf(SegmentOption(OrderType.LongTerm, "长期"), SegmentOption(OrderType.Temporary, "临时")),
            state.orderType, actions.onOrderTypeChange,
        )
    }
}

/**
 * Shows a prompt when no patient is chosen, or the patient's details otherwise. The whole chip
 * opens the patient picker.
 */
@Composable
private fun PatientSelector(state: OrderEntryUiState, onClick: () -> Unit) {
    val colors = HdisTheme.colors
    val patient = state.patient
    Row(
        Modifier.background(colors.bgSunken, HdisTheme.shapes.md).border(1.dp, colors.borderBase, HdisTheme.shapes.md)
            .clickable(onClick = onClick).padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        if (patient == null) {
            Text("选择患者", style = HdisTheme.typo.bodySm, color = colors.ink500)
        } else {
            HdisPersonAvatar(patient.name, size = 34.dp)
            Column {
                Row(horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2), verticalAlignment = Alignment.CenterVertically) {
                    Text(patient.name, style = HdisTheme.typo.bodySm, color = colors.ink900, fontWeight = FontWeight.SemiBold)
                    Text("${patient.gender} · ${patient.age}岁", style = HdisTheme.typo.caption, color = colors.ink400)
                    ModeBadge(patient.mode)
                }
                // A machineNo of zero or less counts as no machine. For example, machineNo 3 shows
                // the patient number followed by "机号 3", while 0 shows only the number.
                Text(if (patient.machineNo > 0) "${patient.no} · 机号 ${patient.machineNo}" else patient.no, style = HdisTheme.typo.caption, color = colors.ink400)
            }
        }
        // A trailing chevron shows in both branches, marking the chip as a picker.
        Text("⌄", style = HdisTheme.typo.body, color = colors.ink400)
    }
}

/**
 * Counts of charge and consumable lines, self-pay and grand totals, then cancel and submit on the
 * right after a weighted spacer.
 */
@Composable
private fun OrderEntryFooter(state: OrderEntryUiState, actions: OrderEntryActions) {
    val colors = HdisTheme.colors
    Row(
        Modifier.fillMaxWidth().background(colors.bgPanel).border(1.dp, colors.borderSoft)
            .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp7),
    ) {
        FooterStat("收费项目", "${state.chargeLineCount}", colors.ink900)
        FooterStat("耗材", "${state.consumableLineCount}", colors.ink900)
        // Both amounts are formatted by money() before the yen sign is put in front.
        FooterStat("自付合计", "¥${money(state.selfPayTotal)}", colors.warn600)
        FooterStat("费用合计", "¥${money(state.grandTotal)}", colors.brand600, bold = true)
        Box(Modifier.weight(1f))
        FooterButton("取消", actions.onClose)
        Box(Modifier.width(180.dp)) {
            // The label carries the draft size, so three lines read "提交开嘱（3）". Enablement follows
            // state.canSubmit, and pressing it opens the confirmation rather than submitting.
            HdisPrimaryButton("提交开嘱（${state.draft.size}）", actions.onOpenSubmitConfirm, enabled = state.canSubmit)
        }
    }
}

@Composable
private fun FooterStat(label: String, value: String, color: Color, bold: Boolean = false) {
    val colors = HdisTheme.colors
    Column {
        Text(label, style = HdisTheme.typo.caption, color = colors.ink500)
        // Weight is Bold in both cases, so bold changes only the style: h3 instead of titleLg.
        Text(value, style = if (bold) HdisTheme.typo.h3 else HdisTheme.typo.titleLg, color = color, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun FooterButton(label: String, onClick: () -> Unit, enabled: Boolean = true) {
    val colors = HdisTheme.colors
    // When disabled, the clickable modifier is left out entirely and the label dims to ink300. The
    // one caller here uses the default, enabled.
    Box(
        Modifier.height(HdisTheme.density.fieldHeight).background(colors.bgPanel, HdisTheme.shapes.md)
            .border(1.dp, colors.borderBase, HdisTheme.shapes.md)
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = HdisTheme.spacing.sp7),
        contentAlignment = Alignment.Center,
    ) { Text(label, style = HdisTheme.typo.titleLg, color = if (enabled) colors.ink700 else colors.ink300) }
}

/**
 * Together these annotations render the preview once by default and once for each standard screen
 * size.
 */
@PreviewScreenSizes
@Preview
@Composable
private fun OrderEntryContentPreview() {
    // A loaded empty state and no-op actions, so no view model is needed.
    HdisTheme { OrderEntryContent(state = OrderEntryUiState(isLoading = false), actions = OrderEntryActions()) }
}
