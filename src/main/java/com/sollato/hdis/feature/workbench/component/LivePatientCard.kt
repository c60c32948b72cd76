/*
 * Renders a tappable card summarising one ongoing dialysis session from a LiveDialysisPatient.
 * LivePatientCard works out the alert-dependent colours once and passes them to private row
 * composables for the name, vitals and progress. The badge row sits inline between the name and
 * vitals rows. Each row reads only the patient fields and the theme, and no state is held between
 * compositions. Absent values fall back to the DASH placeholder.
 */
package com.sollato.hdis.feature.workbench.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.PatientStatus
import com.sollato.hdis.core.designsystem.component.StatusBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.workbench.model.LiveDialysisPatient

/**
 * Placeholder text used for a blank machine number, for blood pressure when hasVitals is false,
 * and for a null pulse or target UF.
 */
private const val DASH = "\u2014"

/**
 * 实时状态卡。
 * 单卡展示：姓名+头像 / 机号 chip / 模式+状态 / 血压·脉搏·超滤 / 进度条。
 *
 * - 报警（isAlert）：血压值与进度条转 danger500，状态徽标为 Alert。
 */
@Composable
fun LivePatientCard(
    patient: LiveDialysisPatient,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    // Only the progress bar uses this accent; the blood pressure colour is chosen separately below
    // with the same isAlert test, but it falls back to ink800 instead of brand500.
    val accent = if (patient.isAlert) colors.danger500 else colors.brand500
    // clickable comes before padding, so the tap area and ripple cover the full card, including
    // its 10dp inner padding.
    Column(
        modifier = modifier
            .background(colors.bgPanel, HdisTheme.shapes.lg)
            .border(
                width = 1.dp,
                color = colors.borderSoft,
                shape = HdisTheme.shapes.lg,
            )
            .clickable(onClick = onClick)
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        NameRow(patient)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            ModeBadge(patient.mode)
            // The badge only ever shows Alert or OnDialysis, so this card treats every patient as
            // currently dialysing.
            StatusBadge(if (patient.isAlert) PatientStatus.Alert else PatientStatus.OnDialysis)
        }
        VitalsRow(patient, bpColor = if (patient.isAlert) colors.danger500 else colors.ink800)
        ProgressRow(patient, accent = accent)
    }
}

@Composable
private fun NameRow(patient: LiveDialysisPatient) {
    val colors = HdisTheme.colors
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        HdisPersonAvatar(
            name = patient.name,
            size = 26.dp,
            textStyle = HdisTheme.typo.caption.copy(fontWeight = FontWeight.SemiBold),
            background = colors.brand50,
            foreground = colors.brand600,
        )
        // weight(1f) lets the name column take all the spare width, which pushes the
        // machine-number chip to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(patient.name, style = HdisTheme.typo.bodySm, color = colors.ink900, fontWeight = FontWeight.SemiBold)
            Text("${patient.gender} · ${patient.age}岁", style = HdisTheme.typo.tiny, color = colors.ink500)
        }
        // Empty or whitespace-only machineNo shows DASH; otherwise the number gets a suffix, e.g.
        // "14" becomes "14号".
        Text(
            if (patient.machineNo.isBlank()) DASH else "${patient.machineNo}号",
            style = HdisTheme.typo.caption,
            color = colors.brand600,
            modifier = Modifier
                .background(colors.brand50, HdisTheme.shapes.sm)
                .padding(horizontal = 6.dp, vertical = 2.dp),
        )
    }
}

@Composable
private fun VitalsRow(patient: LiveDialysisPatient, bpColor: Color) {
    val colors = HdisTheme.colors
    Column {
        // A 1dp full-width rule separates the name and badge area from the vitals.
        Box(Modifier.fillMaxWidth().height(1.dp).background(colors.borderSoft))
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Blood pressure depends only on the hasVitals flag, not on nullness, while pulse and
            // target UF each fall back on their own when null.
            VitalCell("血压", if (patient.hasVitals) "${patient.systolic}/${patient.diastolic}" else DASH, bpColor)
            VitalCell("脉搏", patient.pulse?.toString() ?: DASH, colors.ink800)
            // Formats to one decimal place with an L suffix, e.g. 1.8 becomes "1.8L".
            VitalCell("超滤", patient.targetUf?.let { "%.1fL".format(it) } ?: DASH, colors.ink800)
        }
    }
}

@Composable
private fun RowScope.VitalCell(label: String, value: String, color: Color) {
    val colors = HdisTheme.colors
    Column(modifier = Modifier.weight(1f)) {
        Text(label, style = HdisTheme.typo.tiny, color = colors.ink500)
        Text(value, style = HdisTheme.typo.caption, color = color, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun ProgressRow(patient: LiveDialysisPatient, accent: Color) {
    val colors = HdisTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Integer division and remainder split the minutes, e.g. 81 becomes "1h 21min".
            // Without vitals, the text "待录体征" is shown instead of the time.
            Text(
                if (patient.hasVitals) "${patient.elapsedMinutes / 60}h ${patient.elapsedMinutes % 60}min" else "待录体征",
                style = HdisTheme.typo.tiny,
                color = colors.ink500,
            )
            // durationLabel is shown as given and is not derived from plannedMinutes here.
            Text(patient.durationLabel, style = HdisTheme.typo.tiny, color = colors.ink500)
        }
        // progress is passed through unchanged, with no range check in this file.
        WorkbenchProgressBar(progress = patient.progress, color = accent)
    }
}

/**
 * Preview with isAlert true, so it shows the danger colouring and the Alert badge; 81 elapsed
 * minutes render as "1h 21min".
 */
@Preview(showBackground = true)
@Composable
private fun LivePatientCardPreview() {
    HdisTheme {
        LivePatientCard(
            patient = LiveDialysisPatient(
                patientNo = "21000001",
                name = "测试患者",
                gender = "男",
                age = 56,
                mode = "HDF",
                machineNo = "14",
                systolic = 168,
                diastolic = 102,
                pulse = 76,
                hasVitals = true,
                targetUf = 1.8,
                elapsedMinutes = 81,
                plannedMinutes = 180,
                durationLabel = "3h0min",
                isAlert = true,
            ),
            onClick = {},
        )
    }
}
