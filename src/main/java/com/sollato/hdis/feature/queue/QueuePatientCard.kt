/*
 * Renders one patient card for the dialysis queue. The public card stacks a name row, a badge row
 * and a caption line inside a clickable HdisCard, then adds an optional blood-pressure row and an
 * optional action button. Private helpers each draw one of these parts, taking colors, spacing,
 * shapes and typography from HdisTheme. The patient's alert flag does two jobs: it overrides the
 * status badge and turns the pressure reading red. The button's presence depends on status and
 * canOperate, while busy only relabels and disables it until the caller passes false again.
 */
package com.sollato.hdis.feature.queue

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisCard
import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.component.PatientStatus
import com.sollato.hdis.core.designsystem.component.StatusBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.queue.QueuePatient
import com.sollato.hdis.domain.queue.QueueStatus

/**
 * 透析队列·患者卡:姓名行、标签行与基本信息;上机中且有血压时显示当前血压,
 * 可操作时按队列状态显示上机/下机按钮。
 */
@Composable
fun QueuePatientCard(
    patient: QueuePatient,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    busy: Boolean = false,
    canOperate: Boolean = true,
    onCheckIn: () -> Unit = {},
    onCheckOut: () -> Unit = {},
) {
    // Colors are read once here and reused by the caption, the divider and the blood-pressure row.
    val colors = HdisTheme.colors
    HdisCard(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        val spacing = HdisTheme.spacing
        NameRow(patient)
        Spacer(Modifier.size(spacing.sp4))
        BadgeRow(patient)
        Spacer(Modifier.size(spacing.sp4))
        // Values are inserted exactly as stored, so the preview patient reads "男 58岁 · A区 5号 ·
        // 62:18".
        Text(
            text = "${patient.gender} ${patient.age}岁 · ${patient.bedZone} ${patient.bedNo}号 · ${patient.duration}",
            style = HdisTheme.typo.caption,
            color = colors.ink500,
        )
        // 当前血压行:仅上机态且收缩压、舒张压均有值时展示
        val sbp = patient.currentSbp
        // Copying both readings into locals lets the null checks below smart-cast them to Int for
        // BloodPressureRow.
        val dbp = patient.currentDbp
        if (patient.status == QueueStatus.OnDialysis &&
            sbp != null && dbp != null
        ) {
            Spacer(Modifier.size(HdisTheme.spacing.sp4))
            HorizontalDivider(color = colors.borderSoft)
            Spacer(Modifier.size(HdisTheme.spacing.sp3))
            BloodPressureRow(sbp, dbp, patient.alert)
        }
        // Waiting gets the filled 上机 button and OnDialysis the outlined 下机 button. When canOperate
        // is false, the spacer is skipped too, so the card ends without extra bottom space.
        when (patient.status) {
            QueueStatus.Waiting -> if (canOperate) {
                Spacer(Modifier.size(HdisTheme.spacing.sp4))
                ActionButton("上机", busy, true, onCheckIn)
            }
            QueueStatus.OnDialysis -> if (canOperate) {
                Spacer(Modifier.size(HdisTheme.spacing.sp4))
                ActionButton("下机", busy, false, onCheckOut)
            }
            QueueStatus.Done -> {}
        }
    }
}

// busy 时显示"处理中…"并禁用点击;primary 为实心底色,否则为描边样式
@Composable
private fun ActionButton(label: String, busy: Boolean, primary: Boolean, onClick: () -> Unit) {
    val colors = HdisTheme.colors
    val base = Modifier.fillMaxWidth()
    // A primary button gets a filled brand background, and any other button gets only a 1dp
    // outline; both use the md shape.
    val shaped = if (primary) {
        base.background(colors.brand500, HdisTheme.shapes.md)
    } else {
        base.border(1.dp, colors.brand300, HdisTheme.shapes.md)
    }
    // Padding comes after clickable, so the padded area is tappable as well. Clicks are disabled
    // while busy, so repeated taps during processing never reach onClick.
    Box(
        modifier = shaped
            .clickable(enabled = !busy, onClick = onClick)
            .padding(vertical = HdisTheme.spacing.sp2),
        contentAlignment = Alignment.Center,
    ) {
        // Busy text is grey in both styles. Otherwise it is ink0 on the filled background or
        // brand600 on the outline.
        Text(
            text = if (busy) "处理中…" else label,
            style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
            color = if (busy) colors.ink400 else if (primary) colors.ink0 else colors.brand600,
        )
    }
}

/**
 * Places the avatar, the name and id stacked in a column, and the machine number in one row.
 */
@Composable
private fun NameRow(patient: QueuePatient) {
    val colors = HdisTheme.colors
    val spacing = HdisTheme.spacing
    val typo = HdisTheme.typo
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.sp3)) {
        HdisPersonAvatar(
            name = patient.name,
            size = HdisTheme.spacing.sp10,
            background = HdisTheme.colors.brand50,
        )
        // The weighted column takes all leftover width, which keeps the machine number at the
        // right edge while a long name is ellipsized to one line.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = patient.name,
                style = typo.title,
                color = colors.ink900,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The id keeps the micro size but borrows the mono font family.
            Text(
                text = patient.id,
                style = typo.micro.copy(fontFamily = typo.mono.fontFamily),
                color = colors.ink500,
            )
        }
        // The number gets a 号 suffix, so machineNo 3 shows as "3号".
        Text(
            text = "${patient.machineNo}号",
            style = typo.caption.copy(fontWeight = FontWeight.SemiBold),
            color = colors.brand600,
        )
    }
}

@Composable
private fun BadgeRow(patient: QueuePatient) {
    val spacing = HdisTheme.spacing
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.sp2)) {
        ModeBadge(patient.mode)
        // The badge reflects alert first, so an alerting patient shows Alert whatever the queue
        // status.
        StatusBadge(patient.status.toBadgeStatus(patient.alert))
        // The 未自查 tag appears only for patients who have not self-checked.
        if (!patient.selfChecked) {
            UncheckedTag()
        }
    }
}

@Composable
private fun BloodPressureRow(sbp: Int, dbp: Int, alert: Boolean) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo
    // The label sits at the start, and the weighted spacer pushes the reading to the far end.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Text(
            text = "当前血压",
            style = typo.micro,
            color = colors.ink500,
        )
        Spacer(Modifier.weight(1f))
        // With alert set, a reading such as 150/90 is drawn in danger500 instead of ink800.
        Text(
            text = "$sbp/$dbp",
            style = typo.mono.copy(fontWeight = FontWeight.SemiBold),
            color = if (alert) colors.danger500 else colors.ink800,
        )
    }
}

@Composable
private fun UncheckedTag() {
    val colors = HdisTheme.colors
    val shapes = HdisTheme.shapes
    val spacing = HdisTheme.spacing
    val typo = HdisTheme.typo
    // A single line with softWrap off keeps the tag from breaking across lines inside the badge
    // row.
    Text(
        text = "未自查",
        style = typo.micro,
        color = colors.warn600,
        maxLines = 1,
        softWrap = false,
        modifier = Modifier
            .background(colors.warn50, shapes.sm)
            .padding(horizontal = spacing.sp2, vertical = spacing.sp1),
    )
}

// 告警优先于队列状态
private fun QueueStatus.toBadgeStatus(alert: Boolean): PatientStatus = when {
    // Branches are checked top to bottom, so a Done patient with alert still maps to Alert, and
    // only a non-alerting status outside Waiting and OnDialysis reaches the else branch.
    alert -> PatientStatus.Alert
    this == QueueStatus.Waiting -> PatientStatus.Waiting
    this == QueueStatus.OnDialysis -> PatientStatus.OnDialysis
    else -> PatientStatus.Done
}

/**
 * This preview shows an OnDialysis patient. Because canOperate defaults to true and busy to false,
 * the outlined 下机 button is enabled.
 */
@Preview(showBackground = true)
@Composable
private fun QueuePatientCardPreview() {
    HdisTheme {
        QueuePatientCard(
            patient = QueuePatient(
                id = "P-2601",
                name = "测试患者",
                gender = "男",
                age = 58,
                mode = "HD",
                status = QueueStatus.OnDialysis,
                machineNo = 3,
                bedZone = "A区",
                bedNo = 5,
                selfChecked = true,
                duration = "62:18",
            ),
            onClick = {},
        )
    }
}
