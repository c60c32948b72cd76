/*
 * Lays out one patient's monitoring detail as a single scrolling column: a header row with back,
 * record and optional vitals-entry buttons, a weight summary line, then a trend chart and a
 * records table that both read the same patient.vitals list. Every action comes in as a callback,
 * so the view keeps no state and only renders the MonitorPatient it is given. DetailButton gives
 * the header actions a shared text-button look in filled and outlined variants.
 */
package com.sollato.hdis.feature.monitor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisCard
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.monitor.MonitorPatient

/**
 * 监测详情：患者信息 + 体征趋势图 + 数据记录横表。
 * [onOpenRecord] 打开该患者的透析单，[onRecord] 为其录入体征（仅 [canRecord] 时提供）。
 */
@Composable
fun MonitorDetailView(
    patient: MonitorPatient,
    canRecord: Boolean,
    onClose: () -> Unit,
    onOpenRecord: () -> Unit,
    onRecord: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    val spacing = HdisTheme.spacing
    // verticalScroll comes before padding, so the padding is part of the scrolled content rather
    // than a fixed frame.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.bgApp)
            .verticalScroll(rememberScrollState())
            .padding(spacing.sp7),
        verticalArrangement = Arrangement.spacedBy(spacing.sp5),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.sp3),
        ) {
            DetailButton("‹ 返回", primary = false, onClick = onClose)
            Text(patient.name, color = colors.ink900, style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold))
            Text(
                "${patient.id} · ${patient.gender} ${patient.age}岁 · ${patient.machineNo}号机",
                color = colors.ink500,
                style = HdisTheme.typo.bodySm,
            )
            ModeBadge(patient.mode)
            // The weighted spacer pushes the record and vitals buttons to the right end of the
            // header.
            Spacer(Modifier.weight(1f))
            DetailButton("透析单", primary = false, onClick = onOpenRecord)
            // When canRecord is false the button is left out entirely, so onRecord cannot be
            // triggered from this view.
            if (canRecord) DetailButton("＋ 录体征", primary = true, onClick = onRecord)
        }
        // Weights print with one decimal and target UF with two, so a dryWeight of 62.0 shows 62.0
        // kg and a targetUfL of 2.5 shows 2.50 L; format uses the default locale, so the decimal
        // separator follows the device.
        Text(
            "干体重 ${"%.1f".format(patient.dryWeight)} kg · 透前体重 ${"%.1f".format(patient.preWeight)} kg · " +
                "目标超滤 ${"%.2f".format(patient.targetUfL)} L · 已记录 ${patient.vitals.size} 次",
            color = colors.ink600,
            style = HdisTheme.typo.caption,
        )
        HdisCard(title = "体征趋势") { VitalTrendChart(vitals = patient.vitals) }
        HdisCard(title = "数据记录") { MonitorRecordsTable(vitals = patient.vitals) }
    }
}

@Composable
private fun DetailButton(text: String, primary: Boolean, onClick: () -> Unit) {
    val colors = HdisTheme.colors
    val shape = HdisTheme.shapes.md
    // Primary buttons get a filled brand background and others only a 1dp brand border, both with
    // the same shape so they line up.
    val base = if (primary) Modifier.background(colors.brand500, shape) else Modifier.border(1.dp, colors.brand300, shape)
    // clickable comes before padding, so taps on the padded area around the text also count.
    Text(
        text = text,
        modifier = base
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp2),
        color = if (primary) colors.ink0 else colors.brand600,
        style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
    )
}
