/*
 * Renders the dialog for changing one patient's dialysis schedule from an AdjustScheduleForm that
 * the caller owns. Each edit builds a copied form and passes it to onChange, so the caller must
 * feed the new form back in for the change to show. Saving goes through onSubmit. Leave for a
 * single day is a separate action through onLeave. Both are disabled while isSubmitting is true,
 * and any error text appears below the fields.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.sollato.hdis.core.designsystem.component.HdisDateField
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.schedule.model.BedZone
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.feature.schedule.AdjustScheduleForm
import com.sollato.hdis.feature.schedule.SlotPickerOptions

// ── 调班表单（弹窗）──────────────────────────────────────────
@Composable
fun AdjustScheduleDialog(
    form: AdjustScheduleForm,
    zones: List<BedZone>,
    slot: SlotPickerOptions,
    isSubmitting: Boolean,
    error: String?,
    onChange: (AdjustScheduleForm) -> Unit = {},
    onSubmit: () -> Unit = {},
    onLeave: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Tapping outside the dialog and pressing the cancel button both call onDismiss, so the two
    // behave the same.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onSubmit, enabled = form.canSubmit && !isSubmitting) {
                // The save button is enabled only when form.canSubmit is true and no submission is
                // running, so a second tap cannot start another request.
                Text(if (isSubmitting) "提交中…" else "保存")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        title = {
            Text(
                "调班 · ${form.patientName}",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = {
            AdjustBody(
                form = form,
                zones = zones,
                slot = slot,
                error = error,
                isSubmitting = isSubmitting,
                onChange = onChange,
                onLeave = onLeave,
            )
        },
    )
}

@Composable
private fun AdjustBody(
    form: AdjustScheduleForm,
    zones: List<BedZone>,
    slot: SlotPickerOptions,
    error: String?,
    isSubmitting: Boolean,
    onChange: (AdjustScheduleForm) -> Unit,
    onLeave: () -> Unit,
) {
    // The colors are read once and used for the divider, the leave button and the error text.
    val colors = HdisTheme.colors
    // The column scrolls vertically so every section stays reachable when the dialog's height is
    // limited.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        LabeledField(label = "班次") {
            // Options are built from every DialysisShift entry in declaration order, using each
            // entry as the value and its label as the text.
            HdisSegmentedPicker(
                options = DialysisShift.entries.map { SegmentOption(it, it.label) },
                selected = form.shift,
                onSelect = { newShift ->
                    // 切班次时清空床号
                    onChange(form.copy(shift = newShift, bedNo = ""))
                },
            )
        }
        // Each zone uses its code as both the value and the label; the horizontal scroll lets a
        // long list of zones run past the row's width.
        LabeledField(label = "分区") {
            HdisSegmentedPicker(
                options = zones.map { SegmentOption(it.code, it.code) },
                selected = form.zoneCode,
                onSelect = { newCode ->
                    // 切分区时清空床号
                    onChange(form.copy(zoneCode = newCode, bedNo = ""))
                },
                modifier = Modifier.horizontalScroll(rememberScrollState()),
            )
        }
        LabeledField(label = "床号") {
            // Capacity and occupied beds come from slot rather than from the form; only the picked
            // bed string is written back into the form.
            BedPickerField(
                capacity = slot.bedCapacity,
                occupiedBeds = slot.occupiedBeds,
                selectedBed = form.bedNo,
                onSelect = { onChange(form.copy(bedNo = it)) },
            )
        }
        // Machine choices also come from slot, while the chosen machineNo lives in the form.
        MachineSelectField(
            value = form.machineNo,
            machineOptions = slot.machineOptions,
            onChange = { onChange(form.copy(machineNo = it)) },
        )
        ModeSelectField(
            value = form.mode,
            onChange = { onChange(form.copy(mode = it)) },
        )
        LabeledField(label = "周排班") {
            // Each toggle goes through form.toggleDay, which returns the updated form rather than
            // copying weekPattern here.
            WeekPatternToggle(
                weekPattern = form.weekPattern,
                onToggle = { onChange(form.toggleDay(it)) },
            )
        }
        // ── 某天请假 ───────────────────────────────────────────────────────────
        // 单独的请假操作，通过 onLeave 直接触发，不走「保存」按钮。
        HorizontalDivider(color = colors.borderSoft)
        LabeledField(label = "某天请假（只停这一天）") {
            Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
                // The leave date is held in the form like the other fields, and editing it is
                // blocked while a submission runs.
                HdisDateField(
                    value = form.leaveDate,
                    onValueChange = { onChange(form.copy(leaveDate = it)) },
                    label = "请假日期",
                    enabled = !isSubmitting,
                    supportingText = "当天床位会释放，可临时排给别人；不影响其它周",
                )
                // This button is enabled only when leaveDate has a non-blank value and nothing is
                // submitting; an empty or whitespace-only date keeps it disabled.
                TextButton(
                    onClick = onLeave,
                    enabled = form.leaveDate.isNotBlank() && !isSubmitting,
                ) {
                    // The text turns grey while submitting and uses the warning color otherwise.
                    Text(
                        "请这天的假",
                        color = if (isSubmitting) colors.ink400 else colors.warn600,
                    )
                }
            }
        }
        // A null error shows nothing; any message is placed last, below every field.
        if (error != null) {
            Text(
                error,
                color = colors.danger500,
                style = HdisTheme.typo.caption,
            )
        }
    }
}
