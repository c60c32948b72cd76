/*
 * Draws the top of a treatment screen: a patient banner built from a TreatmentSheet, and a tab row
 * for switching between TreatmentTab values. PatientBanner reads its fields straight off the sheet
 * and shows a status badge only when a session status is present. TreatmentTabBar holds no
 * selection state. It highlights the tab equal to activeTab and reports taps through
 * onTabSelected, so the caller must store the choice and pass it back for the highlight to move.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.component.PatientStatus
import com.sollato.hdis.core.designsystem.component.StatusBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.queue.QueueStatus
import com.sollato.hdis.domain.treatment.TreatmentSheet

private val AVATAR_SIZE = 44.dp
/**
 * Thickness of each tab's underline; unselected tabs keep it but paint it transparent.
 */
private val TAB_INDICATOR_H = 2.dp

/**
 * Maps the domain queue status onto the badge status; the when has no else branch, so a new
 * QueueStatus value stops compilation here until it is mapped.
 */
private fun QueueStatus.toPatientStatus(): PatientStatus = when(this) {
    QueueStatus.Waiting    -> PatientStatus.Waiting
    QueueStatus.OnDialysis -> PatientStatus.OnDialysis
    QueueStatus.Done       -> PatientStatus.Done
}

// ── 患者信息横条 ─────────────────────────────────────────────────────────────

@Composable
fun PatientBanner(sheet: TreatmentSheet) {
    val colors = HdisTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bgPanel)
            .padding(horizontal = HdisTheme.spacing.sp8, vertical = HdisTheme.spacing.sp6),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar text uses h4 SemiBold, matching the name text beside it.
        HdisPersonAvatar(
            name = sheet.patientName,
            size = AVATAR_SIZE,
            textStyle = HdisTheme.typo.h4.copy(fontWeight = FontWeight.SemiBold),
        )
        Spacer(Modifier.width(HdisTheme.spacing.sp7))
        // weight(1f) gives the text column all the width left after the avatar and spacer.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(sheet.patientName, style = HdisTheme.typo.h4, fontWeight = FontWeight.SemiBold, color = colors.ink900)
                Spacer(Modifier.width(HdisTheme.spacing.sp4))
                // Joins gender and age into one caption, e.g. gender "男" and age 62 give "男 ·
                // 62岁".
                Text("${sheet.patientGender} · ${sheet.patientAge}岁", style = HdisTheme.typo.caption, color = colors.ink500)
                Spacer(Modifier.width(HdisTheme.spacing.sp4))
                ModeBadge(sheet.prescription.dialysisMode)
                // sessionStatus may be null; then both the spacer and the badge are skipped, so no
                // gap trails the mode badge.
                sheet.sessionStatus?.toPatientStatus()?.let {
                    Spacer(Modifier.width(HdisTheme.spacing.sp3))
                    StatusBadge(it)
                }
            }
            Spacer(Modifier.height(HdisTheme.spacing.sp2))
            Row(
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
                verticalAlignment = Alignment.Top,
            ) {
                BannerMeta(label = "透析号", value = sheet.patientId)
                BannerMeta(label = "机号", value = sheet.machineNo)
                // Combines zone and number, e.g. zone "A" and bed "12" give "A 12号".
                BannerMeta(label = "床位", value = "${sheet.bedZone} ${sheet.bedNo}号")
                BannerMeta(label = "日期", value = sheet.sessionDate)
            }
        }
    }
    // PatientBanner emits two nodes, the row and this divider, so they stack only inside a
    // vertical parent such as a Column.
    HorizontalDivider(color = HdisTheme.colors.borderSoft)
}

/**
 * One label/value pair in the banner's meta row; the value is drawn in Medium weight and a darker
 * ink than the label.
 */
@Composable
private fun BannerMeta(label: String, value: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp1),
        verticalAlignment = Alignment.Top,
    ) {
        Text(label, style = HdisTheme.typo.micro, color = HdisTheme.colors.ink400)
        Text(value, style = HdisTheme.typo.micro, fontWeight = FontWeight.Medium, color = HdisTheme.colors.ink700)
    }
}

// ── Tab 栏 ────────────────────────────────────────────────────────────────────

@Composable
fun TreatmentTabBar(activeTab: TreatmentTab, onTabSelected: (TreatmentTab) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(HdisTheme.colors.bgPanel)
            .padding(horizontal = HdisTheme.spacing.sp7),
        verticalAlignment = Alignment.Top,
    ) {
        // Tabs follow TreatmentTab declaration order, so reordering the enum entries reorders the
        // bar.
        for (tab in TreatmentTab.entries) {
            // Each click lambda captures its own tab, so tapping the active tab still calls
            // onTabSelected with it.
            TreatmentTabItem(
                tab = tab,
                selected = tab == activeTab,
                onClick = { onTabSelected(tab) },
            )
        }
    }
}

// ── 单个 Tab ──────────────────────────────────────────────────────────────────

@Composable
private fun TreatmentTabItem(tab: TreatmentTab, selected: Boolean, onClick: () -> Unit) {
    val colors = HdisTheme.colors
    val textColor = if (selected) colors.brand600 else colors.ink500
    // Transparent rather than omitted, so every tab keeps the same height and labels stay aligned.
    val indicatorColor = if (selected) colors.brand500 else Color.Transparent

    // Clickable comes first, so the touch area includes the padding. IntrinsicSize.Max, applied
    // before padding, makes the inner width equal the label's width, which the underline then
    // fills.
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
            .width(IntrinsicSize.Max)
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = tab.label,
            style = HdisTheme.typo.bodySm,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            color = textColor,
        )
        // Gap between the label and its underline.
        Spacer(Modifier.height(HdisTheme.spacing.sp3))
        // 下划线：宽度等于文字宽度，居中在各自 Tab 下
        Box(
            modifier = Modifier
                .height(TAB_INDICATOR_H)
                .fillMaxWidth()
                .background(indicatorColor, HdisTheme.shapes.full),
        )
    }
}
