/*
 * Draws a week-by-patient attendance table inside a card, or an empty state when there are no
 * rows. The header and each patient row start with the same three fixed-width columns (patient,
 * machine, mode) and then add one fixed-width column per entry in days, so cells line up under
 * their headers. PatientRow reads attendance by each day's position in days. DayAttendanceCell
 * then draws either a dash or the patient's shift label and duration, and tints today's column.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisCard
import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.domain.schedule.model.PatientWeekRow
import com.sollato.hdis.domain.schedule.model.ScheduleDay

/** 患者排班表的固定列宽。 */
private val PATIENT_COL = 170.dp
/**
 * The header and rows both read these constants, so a column stays aligned only while both sides
 * use the same one.
 */
private val MACHINE_COL = 56.dp
private val MODE_COL = 72.dp
/**
 * The table width is 170 + 56 + 72 + 92 × days. For seven days that is 298 + 644 = 942dp, which is
 * usually wider than the screen and is why the table scrolls horizontally.
 */
private val DAY_COL = 92.dp

/**
 * 患者排班表(周模式)。
 *
 * 行 = 患者;列 = 给定的各天。出诊日落格显示班次标签 + 时长,未出诊日显示 `—`。
 * 卡头显示行数:"(顶部 N 位)"。点击行以病历号回调 onPatientClick。
 */
@Composable
fun PatientWeekCard(
    days: List<ScheduleDay>,
    rows: List<PatientWeekRow>,
    onPatientClick: (patientNo: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title count is rows.size exactly as passed in; no rows are cut here, so any "top N"
    // limit must be applied by the caller.
    HdisCard(
        modifier = modifier.fillMaxWidth(),
        title = "患者排班表 (顶部 ${rows.size} 位)",
        icon = Icons.Outlined.Groups,
    ) {
        if (rows.isEmpty()) {
            HdisEmptyState(
                "本周无排班患者",
                Modifier.fillMaxWidth().padding(vertical = HdisTheme.spacing.sp8),
            )
            // This leaves only the card's content lambda, so the title and icon still show above
            // the empty state.
            return@HdisCard
        }
        // 表头与患者行同列对齐;表宽超出时可横向滚动。
        Column(Modifier.horizontalScroll(rememberScrollState())) {
            HeaderRow(days)
            // Keying by patientNo ties each row's composition to its patient rather than its list
            // position when rows are reordered.
            rows.forEach { row ->
                key(row.patient.patientNo) {
                    // The lambda captures this row's patientNo, so a click reports the patient
                    // that was tapped.
                    PatientRow(days, row) { onPatientClick(row.patient.patientNo) }
                }
            }
        }
    }
}

/**
 * Each day column shows "周" plus weekdayLabel over dateLabel. It switches to brand colours when
 * isToday, matching the tinted background DayAttendanceCell gives that day.
 */
@Composable
private fun HeaderRow(days: List<ScheduleDay>) {
    val c = HdisTheme.colors
    Row(
        Modifier.padding(horizontal = 0.dp, vertical = HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HeaderText("患者", PATIENT_COL)
        HeaderText("机号", MACHINE_COL)
        HeaderText("方式", MODE_COL)
        days.forEach { d ->
            Column(
                Modifier.width(DAY_COL).padding(vertical = HdisTheme.spacing.sp1),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    "周${d.weekdayLabel}",
                    style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.Medium),
                    color = if (d.isToday) c.brand700 else c.ink600,
                )
                Text(
                    d.dateLabel,
                    style = HdisTheme.typo.tiny,
                    color = if (d.isToday) c.brand600 else c.ink400,
                )
            }
        }
    }
}

/**
 * A fixed width keeps short labels from shrinking their column out of line with the rows below.
 */
@Composable
private fun HeaderText(text: String, width: Dp) {
    Text(
        text,
        modifier = Modifier.width(width),
        style = HdisTheme.typo.micro,
        color = HdisTheme.colors.ink500,
    )
}

/**
 * attendance is read with the same index as days, so it must have at least days.size entries;
 * otherwise attendance[i] throws IndexOutOfBoundsException. The shift label, colours and duration
 * come from the patient, not the day, so every attended cell in a row looks the same.
 */
@Composable
private fun PatientRow(
    days: List<ScheduleDay>,
    row: PatientWeekRow,
    onClick: () -> Unit,
) {
    val c = HdisTheme.colors
    val p = row.patient
    Row(
        Modifier
            .clickable(onClick = onClick)
            .border(0.5.dp, c.borderSoft)
            .padding(vertical = HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 患者(头像 + 姓名/病历号)
        Row(Modifier.width(PATIENT_COL), verticalAlignment = Alignment.CenterVertically) {
            HdisPersonAvatar(p.name, size = 26.dp, textStyle = HdisTheme.typo.caption.copy(fontWeight = FontWeight.SemiBold))
            Spacer(Modifier.width(HdisTheme.spacing.sp3))
            Column {
                Text(p.name, style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium), color = c.ink900)
                Text(p.patientNo, style = HdisTheme.typo.tiny, color = c.ink500)
            }
        }
        // machineNo is shown through toString with no padding or formatting.
        Text(
            p.machineNo.toString(),
            modifier = Modifier.width(MACHINE_COL),
            style = HdisTheme.typo.bodySm,
            color = c.ink700,
        )
        // The Box holds the badge to MODE_COL whatever the badge's own width, so the day columns
        // start at the same x on every row.
        Box(Modifier.width(MODE_COL)) { ModeBadge(p.mode) }
        // 每日出诊格
        days.forEachIndexed { i, day ->
            DayAttendanceCell(
                attended = row.attendance[i],
                isToday = day.isToday,
                shiftLabel = p.shift.label,
                accent = p.shift.accent(),
                soft = p.shift.softAccent(),
                duration = p.duration,
            )
        }
    }
}

/**
 * The cell always fills DAY_COL so absent and present days stay aligned. Today's cell gets a
 * half-transparent brand background whether or not the patient attends.
 */
@Composable
private fun DayAttendanceCell(
    attended: Boolean,
    isToday: Boolean,
    shiftLabel: String,
    accent: Color,
    soft: Color,
    duration: String,
) {
    val c = HdisTheme.colors
    Box(
        Modifier
            .width(DAY_COL)
            .background(if (isToday) c.brand50.copy(alpha = 0.5f) else Color.Transparent)
            .padding(HdisTheme.spacing.sp1),
        contentAlignment = Alignment.Center,
    ) {
        // Days without attendance show only a muted dash, with no shift details.
        if (!attended) {
            Text("—", style = HdisTheme.typo.bodySm, color = c.ink300)
        } else {
            // An attended pill on today's column gets a 1.5dp outline in the accent colour. On
            // other days the 1dp border is transparent, so no outline shows.
            Column(
                Modifier
                    .background(soft, HdisTheme.shapes.sm)
                    .border(
                        if (isToday) 1.5.dp else 1.dp,
                        if (isToday) accent else Color.Transparent,
                        HdisTheme.shapes.sm,
                    )
                    .padding(horizontal = HdisTheme.spacing.sp2, vertical = HdisTheme.spacing.sp1),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(shiftLabel, style = HdisTheme.typo.tiny.copy(fontWeight = FontWeight.SemiBold), color = accent)
                // The duration uses the accent colour at 85% alpha, a bit lighter than the shift
                // label above it.
                Text(duration, style = HdisTheme.typo.tiny, color = accent.copy(alpha = 0.85f))
            }
        }
    }
}
