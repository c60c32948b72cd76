/*
 * Shows a dialog listing paused schedule items, each with a resume control that reports the item's
 * patient number to the caller. The caller owns all state: it passes the list, the patient
 * currently being resumed and an error message, and the dialog only renders them and forwards taps
 * through onResume and onDismiss. PausedRow draws each line and receives a busy flag computed from
 * busyPatientNo.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.schedule.model.ScheduleItem

/**
 * "停排列表"面板：
 * - 列出所有停排患者
 * - 每行右侧"恢复"按钮 → onResume(patientNo)
 * - 某一行正在恢复时按钮不可点击 + "恢复中…"
 */
@Composable
fun PausedPanelDialog(
    items: List<ScheduleItem>,
    busyPatientNo: String?,
    error: String?,
    onResume: (patientNo: String) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    val colors = HdisTheme.colors

    // confirmButton is empty, so the close button and dismiss requests are the only ways out, and
    // both call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("关闭") }
        },
        title = {
            Text(
                text = "停排中（${items.size}）",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = {
            if (items.isEmpty()) {
                // In this branch the error text is not shown, even when error is non-null.
                Text(
                    text = "当前没有停排的患者",
                    style = HdisTheme.typo.bodySm,
                    color = colors.ink500,
                )
            } else {
                // The height cap keeps long lists scrolling inside the dialog body instead of
                // stretching the dialog.
                Column(
                    modifier = Modifier
                        .heightIn(max = PANEL_MAX_HEIGHT.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
                ) {
                    // A row is busy only when its patientNo equals busyPatientNo, so at most one
                    // patient number shows as busy and a null busyPatientNo leaves every row
                    // tappable.
                    items.forEach { item ->
                        PausedRow(
                            item = item,
                            busy = item.patientNo == busyPatientNo,
                            onResume = onResume,
                        )
                    }
                    // The error sits after the last row inside the scroll area, so with a long
                    // list it may only be visible after scrolling.
                    if (error != null) {
                        Text(
                            text = error,
                            style = HdisTheme.typo.caption,
                            color = colors.danger500,
                        )
                    }
                }
            }
        },
    )
}

@Composable
private fun PausedRow(
    item: ScheduleItem,
    busy: Boolean,
    onResume: (patientNo: String) -> Unit,
) {
    val colors = HdisTheme.colors
    val spacing = HdisTheme.spacing
    // A bedNo of zero or less drops the bed part; bedNo 3 gives " 3床".
    val bedStr = if (item.bedNo > 0) " ${item.bedNo}床" else ""
    // The resume control gets its click handler only when busy is false, so a busy row ignores
    // taps and shows the filled brand style instead.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bgSunken, HdisTheme.shapes.md)
            .padding(horizontal = spacing.sp4, vertical = spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all leftover width and pushes the resume control to the right
        // edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.name,
                style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium),
                color = colors.ink900,
            )
            // With zone "A" and bed 3 this reads "A 3床 · shift label · gender age岁"; with no bed
            // it reads "A · …".
            Text(
                text = "${item.zoneCode}$bedStr · ${item.shift.label} · ${item.gender} ${item.age}岁",
                style = HdisTheme.typo.tiny,
                color = colors.ink500,
            )
        }
        // 恢复按钮。busy 态切成禁用。
        Text(
            text = if (busy) "恢复中…" else "恢复",
            style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
            color = if (busy) colors.ink0 else colors.brand600,
            modifier = Modifier
                .border(1.dp, colors.brand300, HdisTheme.shapes.sm)
                .background(
                    if (busy) colors.brand500 else colors.bgPanel,
                    HdisTheme.shapes.sm,
                )
                .let { m -> if (busy) m else m.clickable { onResume(item.patientNo) } }
                .padding(horizontal = spacing.sp4, vertical = spacing.sp2),
        )
    }
}

/**
 * Maximum height, in dp, of the scrollable row list.
 */
private const val PANEL_MAX_HEIGHT = 360
