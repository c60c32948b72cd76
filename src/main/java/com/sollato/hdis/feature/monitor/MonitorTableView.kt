/*
 * Renders a patient monitoring table as two side-by-side columns. One is a fixed column with a
 * 1-based index, a status dot and the name. The other scrolls sideways and shows machine, mode,
 * weight and ultrafiltration figures, up to six blood-pressure/pulse pairs and a details button.
 * Both columns loop over the same patient list in the same order. Rows line up only because both
 * headers share one height and both row kinds use the same theme row height. Every click on a row
 * or its details button reports the patient's id through onSelect.
 */
package com.sollato.hdis.feature.monitor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisCard
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.component.PatientStatus
import com.sollato.hdis.core.designsystem.component.StatusDot
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.monitor.MonitorPatient
import com.sollato.hdis.domain.monitor.VitalRecord
import com.sollato.hdis.domain.monitor.isBpAlert

/**
 * 透视表视图。
 *
 * 左侧固定列（序号 / 姓名）+ 中段横向滚动列：技术设置、
 * 最多 [MAX_VITAL_COLS] 组血压·脉搏时序，以及末尾的操作列。
 */
private const val MAX_VITAL_COLS = 6
/**
 * Both header rows use this height, so the frozen and scrolling data rows start at the same
 * vertical offset.
 */
private const val MONITOR_HEADER_HEIGHT_DP = 40
/**
 * Column widths in dp; each header cell and the data cells under it must use the same constant or
 * the columns drift apart.
 */
private const val TABLE_COL_ACTION = 72
private const val TABLE_COL_ACT_UF = 88
private const val TABLE_COL_DRY = 88
private const val TABLE_COL_IDX = 48
private const val TABLE_COL_MACHINE = 56
private const val TABLE_COL_MODE = 72
private const val TABLE_COL_NAME = 110
private const val TABLE_COL_PRE_W = 72
private const val TABLE_COL_TARGET_UF = 88
private const val TABLE_COL_VITAL_BP = 80
private const val TABLE_COL_VITAL_PULSE = 48
/**
 * Divides ufVol by this to get the figure shown under the "(L)" header; e.g. ufVol 1500 → 1.5 →
 * "1.50".
 */
private const val UF_VOL_TO_LITER_DOUBLE = 1000.0

/**
 * With an empty patient list, both columns show only their headers.
 */
@Composable
fun MonitorTableView(
    patients: List<MonitorPatient>,
    onSelect: (patientId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().padding(HdisTheme.spacing.sp7)) {
            HdisCard(
                title = "监测数据表",
            ) {
                // Only the middle column is tied to this state, so index and name stay visible
                // while the other columns scroll. The scrolling row is 56+72+88+88+88+72 +
                // 6×(80+48) + 72 = 1304 dp wide, against 158 dp for the frozen part.
                val scrollState = rememberScrollState()
                Row(Modifier.fillMaxWidth()) {
                    // ─── 左侧固定列（序号 / 姓名） ───
                    Column {
                        MonitorFrozenHeader()
                        // idx is 0-based, so the first patient is shown as "1".
                        patients.forEachIndexed { idx, p ->
                            MonitorFrozenRow(
                                index = idx + 1,
                                patient = p,
                                onClick = { onSelect(p.id) },
                            )
                        }
                    }
                    // ─── 中段 horizontalScroll（设备/技术/时序/操作） ───
                    Column(
                        Modifier.weight(1f).horizontalScroll(scrollState),
                    ) {
                        MonitorScrollHeader()
                        // Must walk the list in the same order as the frozen loop above, since the
                        // two halves of a row are matched only by position.
                        patients.forEach { p ->
                            MonitorScrollRow(p) { onSelect(p.id) }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun MonitorFrozenHeader() {
    val colors = HdisTheme.colors
    Row(
        Modifier
            .height(MONITOR_HEADER_HEIGHT_DP.dp)
            .background(colors.bgSunken)
            .border(1.dp, colors.borderBase),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TableHeaderCell(text = "序号", width = TABLE_COL_IDX)
        TableHeaderCell(text = "姓名", width = TABLE_COL_NAME)
    }
}

@Composable
private fun MonitorScrollHeader() {
    val colors = HdisTheme.colors
    Row(
        Modifier
            .height(MONITOR_HEADER_HEIGHT_DP.dp)
            .background(colors.bgSunken)
            .border(1.dp, colors.borderBase),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TableHeaderCell(text = "机号", width = TABLE_COL_MACHINE)
        TableHeaderCell(text = "模式", width = TABLE_COL_MODE)
        TableHeaderCell(text = "干体重(kg)", width = TABLE_COL_DRY)
        TableHeaderCell(text = "目标超滤(L)", width = TABLE_COL_TARGET_UF)
        TableHeaderCell(text = "实际超滤(L)", width = TABLE_COL_ACT_UF)
        TableHeaderCell(text = "透前体重", width = TABLE_COL_PRE_W)
        // 时序列头：每组"血压 脉搏"，首组为透前，其余为透中
        for (i in 0 until MAX_VITAL_COLS) {
            // i = 0 labels the pre-dialysis pair; i = 1..5 give the in-dialysis labels numbered 1
            // to 5, followed by a pulse header for each pair.
            TableHeaderCell(
                text = if (i == 0) "透前血压" else "透中${i}",
                width = TABLE_COL_VITAL_BP,
                center = true,
            )
            TableHeaderCell(text = "脉搏", width = TABLE_COL_VITAL_PULSE)
        }
        TableHeaderCell(text = "操作", width = TABLE_COL_ACTION, center = true)
    }
}

@Composable
private fun TableHeaderCell(text: String, width: Int, center: Boolean = false) {
    val colors = HdisTheme.colors
    val style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium)
    Text(
        text = text,
        color = colors.ink600,
        style = style,
        modifier = Modifier
            .width(width.dp)
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp3),
        textAlign = if (center) TextAlign.Center else TextAlign.Start,
    )
}

@Composable
private fun MonitorFrozenRow(
    index: Int,
    patient: MonitorPatient,
    onClick: () -> Unit,
) {
    val colors = HdisTheme.colors
    // Uses the same theme row height and the same clickable modifier as MonitorScrollRow, so the
    // two halves align and either half selects the patient.
    Row(
        Modifier
            .height(HdisTheme.density.rowHeight)
            .background(colors.bgPanel)
            .border(1.dp, colors.borderSoft)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TableDataCell(value = index.toString(), width = TABLE_COL_IDX, muted = true)
        Row(
            modifier = Modifier
                .width(TABLE_COL_NAME.dp)
                .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Reads the separate latestVital field rather than the vitals list. A null latestVital
            // counts as no alert and shows the on-dialysis dot.
            val alert = patient.latestVital?.let { isBpAlert(it.sbp) } ?: false
            StatusDot(if (alert) PatientStatus.Alert else PatientStatus.OnDialysis)
            Text(
                text = patient.name,
                color = colors.ink900,
                style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun MonitorScrollRow(patient: MonitorPatient, onClick: () -> Unit) {
    val colors = HdisTheme.colors
    // The "actual UF" cell comes from the last record in vitals. An empty list gives null, and the
    // cell shows "—".
    val latest = patient.vitals.lastOrNull()
    val actualUfL = latest?.let { it.ufVol / UF_VOL_TO_LITER_DOUBLE }
    // String.format follows the default locale, so the decimal separator may differ by device.
    val ufDisplay = actualUfL?.let { "%.2f".format(it) } ?: "—"
    Row(
        Modifier
            .height(HdisTheme.density.rowHeight)
            .background(colors.bgPanel)
            .border(1.dp, colors.borderSoft)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TableDataCell(value = patient.machineNo.toString(), width = TABLE_COL_MACHINE)
        Box(
            modifier = Modifier
                .width(TABLE_COL_MODE.dp)
                .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
        ) {
            ModeBadge(patient.mode)
        }
        // Dry weight and pre-dialysis weight show one decimal and target UF two, matching the
        // header units.
        TableDataCell(value = "%.1f".format(patient.dryWeight), width = TABLE_COL_DRY)
        TableDataCell(value = "%.2f".format(patient.targetUfL), width = TABLE_COL_TARGET_UF)
        TableDataCell(value = ufDisplay, width = TABLE_COL_ACT_UF)
        TableDataCell(value = "%.1f".format(patient.preWeight), width = TABLE_COL_PRE_W)

        // 时序列：最多 MAX_VITAL_COLS 组血压 + 脉搏，不足的组渲染 "—"
        MonitorVitalColumns(patient.vitals)

        // 操作列：详情按钮，与整行点击共用同一回调
        Box(
            modifier = Modifier
                .width(TABLE_COL_ACTION.dp)
                .padding(HdisTheme.spacing.sp2),
            contentAlignment = Alignment.Center,
        ) {
            // Because padding is applied after clickable, the tap area covers the padded box
            // inside the border, not just the glyphs.
            Text(
                text = "详情",
                color = colors.brand600,
                style = HdisTheme.typo.caption,
                modifier = Modifier
                    .border(1.dp, colors.brand300, HdisTheme.shapes.xs)
                    .clickable(onClick = onClick)
                    .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp1),
            )
        }
    }
}

/** 最多 [MAX_VITAL_COLS] 组血压 + 脉搏；缺失渲染 "—"。 */
@Composable
private fun RowScope.MonitorVitalColumns(vitals: List<VitalRecord>) {
    val colors = HdisTheme.colors
    // Only the first six records are shown, in list order. With 8 records, records 7 and 8 are
    // dropped. With 3 records, three pairs are filled and three placeholder pairs follow.
    val slice = vitals.take(MAX_VITAL_COLS)
    for (v in slice) {
        // An alert reading is drawn in the danger colour with semibold weight; other readings use
        // the normal ink colour.
        val warn = isBpAlert(v.sbp)
        // Written as a plain Text rather than TableDataCell so colour and weight can change per
        // reading. The width still matches the blood-pressure header.
        Text(
            text = "${v.sbp}/${v.dbp}",
            color = if (warn) colors.danger500 else colors.ink800,
            style = HdisTheme.typo.caption.copy(fontWeight = if (warn) FontWeight.SemiBold else FontWeight.Normal),
            modifier = Modifier
                .width(TABLE_COL_VITAL_BP.dp)
                .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
        )
        TableDataCell(value = v.pulse.toString(), width = TABLE_COL_VITAL_PULSE)
    }
    // 占位（不足的组 → "—"）
    val missing = MAX_VITAL_COLS - slice.size
    repeat(missing) {
        // Placeholder cells use the same widths as real pairs, so later columns such as the action
        // column stay under their headers.
        TableDataCell(value = "—", width = TABLE_COL_VITAL_BP, muted = true)
        TableDataCell(value = "—", width = TABLE_COL_VITAL_PULSE, muted = true)
    }
}

@Composable
private fun TableDataCell(
    value: String,
    width: Int,
    muted: Boolean = false,
) {
    // muted draws with ink400, used for the index and placeholders; otherwise ink800 is used.
    val colors = HdisTheme.colors
    val caption = HdisTheme.typo.caption
    Text(
        text = value,
        color = if (muted) colors.ink400 else colors.ink800,
        style = caption,
        modifier = Modifier
            .width(width.dp)
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
    )
}
