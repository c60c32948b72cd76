/*
 * Renders handover records as a table made of a header row and one row per record. Each row is
 * split into four fixed leading columns and a horizontally scrollable remainder.
 * HandoverRecordTable creates one ScrollState and passes it to the header and to every row, so
 * their scrollable parts share one offset and stay aligned with each other. Header labels and
 * record cells take their widths from the same Dp constants, and a column lines up only while its
 * label and its cell use the same constant. Row backgrounds alternate by list index.
 */
package com.sollato.hdis.feature.handover

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.handover.HandoverRecord

/**
 * Widths shared by header labels and record cells; changing one here moves both the label and its
 * data column.
 */
private val CellWidth = 80.dp
private val TimeCellWidth = 96.dp
private val EvalCellWidth = 220.dp
private val MonitorCellWidth = 120.dp
private val BorderWidth = 1.dp

@Composable
fun HandoverRecordTable(
    records: List<HandoverRecord>,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    // One remembered scroll state is shared by the header and all rows, so scrolling any
    // scrollable region moves every region by the same offset.
    val hScroll = rememberScrollState()

    Column(modifier = modifier) {
        HandoverTableHeader(hScroll = hScroll)
        HorizontalDivider(thickness = BorderWidth, color = colors.borderBase)
        // Even indices are striped: indices 0, 2 and 4 get bgSunken, while 1 and 3 get bgPanel. An
        // empty list renders only the header and its divider.
        records.forEachIndexed { idx, record ->
            HandoverRecordRow(record = record, striped = idx % 2 == 0, hScroll = hScroll)
            HorizontalDivider(thickness = BorderWidth, color = colors.borderSoft)
        }
    }
}

/**
 * Lays out one record in the same column order as HandoverTableHeader. The hScroll argument must
 * be the state the header uses, or the scrollable cells drift away from their labels.
 */
@Composable
fun HandoverRecordRow(
    record: HandoverRecord,
    striped: Boolean,
    hScroll: ScrollState,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    val spacing = HdisTheme.spacing

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (striped) colors.bgSunken else colors.bgPanel)
            .padding(horizontal = spacing.sp3, vertical = spacing.sp3),
        horizontalArrangement = Arrangement.spacedBy(spacing.sp5),
        verticalAlignment = Alignment.Top,
    ) {
        // 前4列不可横滚（freeze-zone）
        RecordCell(record.bedZone, modifier = Modifier.width(CellWidth))
        // The machine number gets a suffix, so a value of 12 shows as 12号 in brand color.
        RecordCell(
            "${record.machineNo}号",
            modifier = Modifier.width(CellWidth),
            style = HdisTheme.typo.mono.copy(fontWeight = FontWeight.SemiBold),
            color = colors.brand600,
        )
        RecordCell(record.id, modifier = Modifier.width(CellWidth), style = HdisTheme.typo.mono)
        RecordCell(record.name, modifier = Modifier.width(CellWidth), style = HdisTheme.typo.body.copy(fontWeight = FontWeight.Medium))

        // 可横滚区域——所有内容列保持最小但足够宽度，配合 horizontalScroll 形成真实滚动
        Row(
            modifier = Modifier.weight(1f).horizontalScroll(hScroll),
            horizontalArrangement = Arrangement.spacedBy(spacing.sp5),
            verticalAlignment = Alignment.Top,
        ) {
            // The Box holds the badge to CellWidth so it matches the 透析模式 header label.
            Box(modifier = Modifier.width(CellWidth).padding(vertical = spacing.sp1), contentAlignment = Alignment.TopStart) {
                ModeBadge(mode = record.mode)
            }
            RecordCell(record.upTime, modifier = Modifier.width(TimeCellWidth), style = HdisTheme.typo.mono)
            RecordCell(record.upNurse, modifier = Modifier.width(CellWidth))
            MultilineCell(record.filterName, modifier = Modifier.width(EvalCellWidth))
            MultilineCell(record.preEval, modifier = Modifier.width(EvalCellWidth))
            // An empty or whitespace-only note shows a dash in the muted color instead of a blank
            // cell.
            MultilineCell(
                text = record.monitorNote.ifBlank { "—" },
                modifier = Modifier.width(MonitorCellWidth),
                muted = record.monitorNote.isBlank(),
            )
            MultilineCell(record.postEval, modifier = Modifier.width(EvalCellWidth))
            // actualUfMl is shown through toString under the 超滤量(mL) header, with no unit suffix.
            RecordCell(record.actualUfMl.toString(), modifier = Modifier.width(CellWidth), style = HdisTheme.typo.mono)
            RecordCell(record.downTime, modifier = Modifier.width(TimeCellWidth), style = HdisTheme.typo.mono)
            RecordCell(record.doctor, modifier = Modifier.width(CellWidth))
            RecordCell(record.downNurse, modifier = Modifier.width(CellWidth))
        }
    }
}

@Composable
internal fun HandoverTableHeader(
    hScroll: ScrollState,
) {
    val colors = HdisTheme.colors
    val spacing = HdisTheme.spacing
    val labelStyle = HdisTheme.typo.caption.copy(fontWeight = FontWeight.SemiBold)

    Row(
        modifier = Modifier
            .background(colors.bgSunken)
            .border(BorderWidth, colors.borderBase)
            .padding(horizontal = spacing.sp3, vertical = spacing.sp3),
        horizontalArrangement = Arrangement.spacedBy(spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HeaderLabel("分区", width = CellWidth, style = labelStyle)
        HeaderLabel("机号", width = CellWidth, style = labelStyle)
        HeaderLabel("透析号", width = CellWidth, style = labelStyle)
        HeaderLabel("姓名", width = CellWidth, style = labelStyle)
        // Mirrors the row's scroll region with the same weight, spacing and shared hScroll. The
        // label order here must match the cell order in HandoverRecordRow.
        Row(
            modifier = Modifier.weight(1f).horizontalScroll(hScroll),
            horizontalArrangement = Arrangement.spacedBy(spacing.sp5),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HeaderLabel("透析模式", width = CellWidth, style = labelStyle)
            HeaderLabel("上机时间", width = TimeCellWidth, style = labelStyle)
            HeaderLabel("上机护士", width = CellWidth, style = labelStyle)
            HeaderLabel("人工肾", width = EvalCellWidth, style = labelStyle)
            HeaderLabel("透前评估", width = EvalCellWidth, style = labelStyle)
            HeaderLabel("监测记录", width = MonitorCellWidth, style = labelStyle)
            HeaderLabel("透后评估", width = EvalCellWidth, style = labelStyle)
            HeaderLabel("超滤量(mL)", width = CellWidth, style = labelStyle)
            HeaderLabel("下机时间", width = TimeCellWidth, style = labelStyle)
            HeaderLabel("治疗医生", width = CellWidth, style = labelStyle)
            HeaderLabel("治疗护士", width = CellWidth, style = labelStyle)
        }
    }
}

@Composable
private fun HeaderLabel(
    text: String,
    width: Dp,
    style: TextStyle,
) {
    Text(
        text = text,
        modifier = Modifier.width(width),
        color = HdisTheme.colors.ink600,
        style = style,
    )
}

/**
 * A null style or color falls back to the theme's bodySm and ink800, read at composition time.
 */
@Composable
private fun RecordCell(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    color: Color? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color ?: HdisTheme.colors.ink800,
        style = style ?: HdisTheme.typo.bodySm,
    )
}

/**
 * No maxLines is set, so long text wraps inside the fixed width and makes the row taller. Rows use
 * Alignment.Top, so shorter cells stay pinned to the top. When muted is true, ink700 is swapped
 * for ink400.
 */
@Composable
private fun MultilineCell(
    text: String,
    modifier: Modifier = Modifier,
    muted: Boolean = false,
) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo
    Text(
        text = text,
        modifier = modifier,
        color = if (muted) colors.ink400 else colors.ink700,
        style = typo.micro,
    )
}

/**
 * Only the theme wrapper is composed here, with no table content.
 */
@Preview(showBackground = true)
@Composable
private fun HandoverRecordRowPreview() = com.sollato.hdis.core.designsystem.theme.HdisTheme {
}
