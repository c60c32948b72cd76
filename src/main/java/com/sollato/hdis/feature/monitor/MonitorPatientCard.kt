/*
 * Draws one patient's card on the dialysis monitoring board. The entry composable reads the
 * patient's latest vital record once and derives an alert flag from its systolic pressure. It then
 * passes the patient, that record and the flag to four private section composables, which are laid
 * out top to bottom. The flag sets the border colour, the top strip, the status badge and the
 * highlight on the systolic mini card. When there is no latest record, every value slot shows the
 * dash placeholder instead of a number.
 */
package com.sollato.hdis.feature.monitor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.component.PatientStatus
import com.sollato.hdis.core.designsystem.component.StatusBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.monitor.MonitorPatient
import com.sollato.hdis.domain.monitor.VitalRecord
import com.sollato.hdis.domain.monitor.isBpAlert

/**
 * 透析监控板的单个患者卡。
 *
 * 结构（4 块）：
 *  1. 头：HdisPersonAvatar + name/meta + machine 徽章（brand 色胶囊）。
 *  2. 模式行：ModeBadge + StatusBadge（OnDialysis / Alert 跟随收缩压状态） + 透中第 N 次。
 *  3. 3 个生命体征微卡（共用 VitalMiniCard）：收缩压/脉搏/超滤量。
 *  4. 4 格次要指标：血流 / 静脉压 / 动脉压 / 温度。
 */

private const val UF_VOL_TO_LITER = 1000.0
/**
 * Placeholder text that every value slot on the card shows when the patient has no latest vital
 * record.
 */
private const val DASH = "—"

@Composable
fun MonitorPatientCard(
    patient: MonitorPatient,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    val colors = HdisTheme.colors
    val last = patient.latestVital
    // No latest record means no alert, so a patient with no readings always gets the normal border
    // and the OnDialysis badge; isBpAlert alone decides the threshold.
    val isAlert = last != null && isBpAlert(last.sbp)

    // 卡片外框：常态为 borderSoft 描边；收缩压越阈时切成 danger 描边。
    val cardBorder = if (isAlert) colors.danger500 else colors.borderSoft
    // The caller's modifier is applied first, and clickable comes after clip, so the press
    // indication stays inside the rounded lg shape instead of spilling past the border.
    Box(
        modifier = modifier
            .background(colors.bgPanel, HdisTheme.shapes.lg)
            .border(1.dp, cardBorder, HdisTheme.shapes.lg)
            .clip(HdisTheme.shapes.lg)
            .clickable(onClick = onClick),
    ) {
        // 顶部的彩色条：收缩压越阈时撑一条 danger 色横条。
        if (isAlert) {
            // The strip is the first child of the Box, so it sits at the top and the Column is
            // drawn over it; the parent's clip rounds its top corners to match the card.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(HdisTheme.spacing.sp1)
                    .background(colors.danger500),
            )
        }
        Column(modifier = Modifier.padding(HdisTheme.spacing.sp5)) {
            // The sections always render in this order with equal sp3 gaps, whether or not a
            // latest record exists, so the card keeps the same layout with or without data.
            MonitorCardHeader(patient = patient)
            Spacer(Modifier.height(HdisTheme.spacing.sp3))
            MonitorCardModeRow(patient = patient, isAlert = isAlert)
            Spacer(Modifier.height(HdisTheme.spacing.sp3))
            MonitorVitalTrends(patient = patient, last = last, isAlert = isAlert)
            Spacer(Modifier.height(HdisTheme.spacing.sp3))
            MonitorSecondaryMetrics(last = last)
        }
    }
}

@Composable
private fun MonitorCardHeader(patient: MonitorPatient) {
    val colors = HdisTheme.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        HdisPersonAvatar(
            name = patient.name,
            textStyle = HdisTheme.typo.caption.copy(fontWeight = FontWeight.SemiBold),
        )
        Spacer(Modifier.width(HdisTheme.spacing.sp3))
        // Giving the text column weight 1 makes it take the leftover width, which pushes the
        // machine badge to the right edge of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = patient.name,
                color = colors.ink900,
                style = HdisTheme.typo.title,
            )
            // Builds the meta line from raw fields; for example, id P001, gender 男 and age 52 give
            // "P001 · 男 52岁".
            Text(
                text = "${patient.id} · ${patient.gender} ${patient.age}岁",
                color = colors.ink500,
                style = HdisTheme.typo.micro,
            )
        }
        // 机器号徽章（brand 色胶囊）。
        Text(
            text = "${patient.machineNo}号",
            modifier = Modifier
                .background(colors.brand50, HdisTheme.shapes.xs)
                .padding(horizontal = HdisTheme.spacing.sp2, vertical = 2.dp),
            color = colors.brand600,
            style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

@Composable
private fun MonitorCardModeRow(patient: MonitorPatient, isAlert: Boolean) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ModeBadge(mode = patient.mode)
        // 收缩压越阈时状态徽章切 Alert；正常状态走 OnDialysis。
        StatusBadge(status = if (isAlert) PatientStatus.Alert else PatientStatus.OnDialysis)
        // The weighted spacer pushes the reading count to the row's right end, whatever width the
        // badges take.
        Spacer(Modifier.weight(1f))
        // 透中第 N 次：N 为已记录的体征条数。
        Text(
            text = "透中第 ${patient.vitals.size} 次",
            color = HdisTheme.colors.ink500,
            style = HdisTheme.typo.tiny,
        )
    }
}

@Composable
private fun MonitorVitalTrends(
    patient: MonitorPatient,
    last: VitalRecord?,
    isAlert: Boolean,
) {
    val colors = HdisTheme.colors
    // The first vertical padding sits outside the sunken background as a margin, and the second
    // padding sits inside it, so the gap above this block adds to the parent's sp3 spacer.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = HdisTheme.spacing.sp3)
            .background(colors.bgSunken, HdisTheme.shapes.md)
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp3),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // The headline value comes from latestVital, while the series maps the whole vitals list
        // in its stored order; only this card receives the alert highlight.
        VitalMiniCard(
            label = "收缩压",
            value = last?.sbp?.toString() ?: DASH,
            unit = "mmHg",
            series = patient.vitals.map { it.sbp },
            color = colors.vitalBp,
            modifier = Modifier.weight(1f),
            highlighted = isAlert,
        )
        VitalMiniCard(
            label = "脉搏",
            value = last?.pulse?.toString() ?: DASH,
            unit = "次/分",
            series = patient.vitals.map { it.pulse },
            color = colors.vitalPulse,
            modifier = Modifier.weight(1f),
        )
        VitalMiniCard(
            label = "超滤量",
            value = last?.let { "%.2f".format(it.ufVol / UF_VOL_TO_LITER) } ?: DASH,
            unit = "L",
            series = patient.vitals.map { it.ufVol },
            color = colors.vitalUf,
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
private fun MonitorSecondaryMetrics(last: VitalRecord?) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Each of the four cells has weight 1, so they split the row width equally, and each falls
        // back to the dash when there is no latest record.
        VitalMetricCell(
            label = "血流",
            value = last?.flow?.toString() ?: DASH,
            unit = "ml/min",
            modifier = Modifier.weight(1f),
        )
        VitalMetricCell(
            label = "静脉压",
            value = last?.venous?.toString() ?: DASH,
            unit = "mmHg",
            modifier = Modifier.weight(1f),
        )
        VitalMetricCell(
            label = "动脉压",
            value = last?.artery?.toString() ?: DASH,
            unit = "mmHg",
            modifier = Modifier.weight(1f),
        )
        VitalMetricCell(
            label = "温度",
            value = last?.let { "%.1f".format(it.temp) } ?: DASH,
            unit = "℃",
            modifier = Modifier.weight(1f),
        )
    }
}

// 常态预览。
@Preview(name = "MonitorPatientCard · 常态", showBackground = true, backgroundColor = 0xFFEEF0F6)
@Composable
private fun MonitorPatientCardPreview() {
    // The normal preview always shows the first fixture in the list.
    val patients = listOf(previewMonitorPatient(), previewMonitorPatient(182))
    HdisTheme {
        MonitorPatientCard(patient = patients.first())
    }
}

// 告警态（收缩压越阈）—— 卡片切 danger 描边 + 顶部彩条 + StatusBadge 切 Alert。
@Preview(name = "MonitorPatientCard · 收缩压越阈", showBackground = true, backgroundColor = 0xFFEEF0F6)
@Composable
private fun MonitorPatientCardAlertPreview() {
    val patients = listOf(previewMonitorPatient(), previewMonitorPatient(182))
    // 取一个收缩压越阈的患者；若 fixture 没命中，用第一个。
    val alertPatient = (patients.firstOrNull { p -> p.latestVital?.let { isBpAlert(it.sbp) } == true } ?: patients.first())
    HdisTheme {
        MonitorPatientCard(patient = alertPatient)
    }
}
