/*
 * Shows a modal dialog for one schedule entry with a title, a details line and a column of
 * tappable action rows. PatientActionDialog picks which rows appear from canManage and
 * target.isException. It passes busy to every row, so all actions go inert while an operation
 * runs. ActionRow turns a disabled flag into grey text and removes its click handler. The caller
 * owns busy, error and every callback; the dialog only reports taps and dismissal.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.schedule.model.ScheduleItem

// 患者操作对话框：取消临时排班、调班/请假、停排、打开透析单。
@Composable
fun PatientActionDialog(
    target: ScheduleItem,
    busy: Boolean,
    error: String?,
    canManage: Boolean = false,
    onCancelException: () -> Unit = {},
    onAdjust: () -> Unit = {},
    onPause: () -> Unit = {},
    onOpenPatient: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    val c = HdisTheme.colors
    // The bed suffix appears only for positive bed numbers: bedNo 3 adds " 3床", while bedNo 0 adds
    // nothing and the title ends at the zone code.
    val headerSuffix = if (target.bedNo > 0) " ${target.bedNo}床" else ""
    // confirmButton is empty, so the dismiss button is the only dialog button and the actions live
    // in the rows.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("取消")
            }
        },
        title = {
            Text(
                text = "${target.name} · ${target.zoneCode}$headerSuffix",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            ) {
                // A blank mode is shown as a dash so the three-part line keeps its separators.
                val shiftLabel = "${target.shift.label} · ${target.mode.ifBlank { "—" }} · 机号${target.machineNo}"
                Text(
                    text = shiftLabel,
                    color = c.ink500,
                    style = HdisTheme.typo.caption,
                )
                if (target.isException) {
                    Text(
                        text = "临时排班 · 仅 ${target.scheduleDate} 当天",
                        color = c.warn600,
                        style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
                    )
                }
                if (canManage) {
                    // Exception entries offer only cancellation, and regular entries offer adjust
                    // and pause, so the two groups never appear together.
                    if (target.isException) {
                        ActionRow(
                            label = "取消这次临时排班",
                            onClick = onCancelException,
                            enabled = !busy,
                            danger = true,
                        )
                    } else {
                        ActionRow("调班 / 请假", enabled = !busy, onClick = onAdjust)
                        ActionRow("停排", enabled = !busy, danger = true, onClick = onPause)
                    }
                }
                // Opening the dialysis form is offered whatever canManage is, but it is still
                // disabled while busy.
                ActionRow("打开透析单", enabled = !busy, onClick = onOpenPatient)
                // The error shows below the actions whenever it is non-null; clearing it is up to
                // the caller.
                if (error != null) {
                    Text(
                        text = error,
                        color = c.danger500,
                        style = HdisTheme.typo.caption,
                    )
                }
            }
        },
    )
}

@Composable
private fun ActionRow(
    label: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    danger: Boolean = false,
) {
    val c = HdisTheme.colors
    // Disabled is checked before danger, so a danger row turns grey while busy.
    val textColor = when {
        !enabled -> c.ink400
        danger -> c.danger500
        else -> c.ink800
    }
    Text(
        text = label,
        color = textColor,
        style = HdisTheme.typo.body.copy(fontWeight = FontWeight.Medium),
        modifier = Modifier
            .fillMaxWidth()
            .background(c.bgSunken, HdisTheme.shapes.md)
            .let { if (enabled) it.clickable(onClick = onClick) else it }
            .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp4),
    )
}
