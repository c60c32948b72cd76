/*
 * Shows a list of VitalRecord in two ways: a trend chart of systolic, diastolic and pulse values,
 * and a table that scrolls sideways. In the chart, a column of y-axis labels sits beside a Canvas,
 * with time labels and a legend below. The canvas maps each value onto the fixed
 * CHART_MIN..CHART_MAX range using local toX/toY functions, which it passes to drawSeries as
 * function references. The table's header and data rows both walk RECORD_COLUMNS, so each column's
 * header, width and value stay aligned by list position. Both views call isBpAlert on sbp to
 * choose the red styling.
 */
package com.sollato.hdis.feature.monitor

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.monitor.VitalRecord
import com.sollato.hdis.domain.monitor.isBpAlert

/**
 * 监测详情图表 —— 共用组件。
 *
 * - [VitalTrendChart] —— 三条折线（收缩压/舒张压/脉搏）的趋势图，网格虚线、告警参考线，超界收缩压点标红。
 * - [MonitorRecordsTable] —— 横向可滚动的指标横表（时间为第一列 + 11 项指标），血压告警时红字加粗。
 */

private const val CHART_MAX = 200
/**
 * Values are not clamped to this range: toY(220) gives h - 180/160*h = -0.125h, a point above the
 * canvas top.
 */
private const val CHART_MIN = 40

// 横表各列：表头、列宽（dp）、取值
private val RECORD_COLUMNS = listOf(
    RecordColumn("时间", 56) { it.timeLabel },
    RecordColumn("血压", 72) { "${it.sbp}/${it.dbp}" },
    RecordColumn("脉搏", 48) { it.pulse.toString() },
    RecordColumn("呼吸", 48) { it.resp.toString() },
    RecordColumn("血流", 56) { it.flow.toString() },
    RecordColumn("静脉压", 64) { it.venous.toString() },
    RecordColumn("动脉压", 64) { it.artery.toString() },
    RecordColumn("跨膜压", 64) { it.tmp.toString() },
    RecordColumn("超滤率", 64) { it.ufRate.toString() },
    RecordColumn("超滤量", 64) { it.ufVol.toString() },
    RecordColumn("钠", 56) { it.na.toString() },
    RecordColumn("温度", 56) { "%.1f".format(it.temp) },
)

/**
 * The Row uses this height for both the label column and the canvas, so the labels and the grid
 * share one vertical extent.
 */
private val CHART_HEIGHT = 200.dp
/**
 * This is also the start padding of the time-label row, so the first time label begins at the
 * canvas's left edge rather than under the y-axis labels.
 */
private val CHART_AXIS_GUTTER = 28.dp

// Y 轴刻度（自上而下）
private val CHART_GRID_VALUES = listOf(200, 160, 120, 80, 40)

// ─── 趋势图 ─────────

/**
 * 三折线趋势图（收缩压/舒张压/脉搏）：左侧 Y 轴刻度 + Canvas 折线，下接时间轴标签与图例。
 */
@Composable
fun VitalTrendChart(
    vitals: List<VitalRecord>,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    Column(modifier = modifier.fillMaxWidth().padding(HdisTheme.spacing.sp5)) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(CHART_HEIGHT)
        ) {
            // Y 轴刻度（图表高 200dp，自上而下均分）
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(CHART_AXIS_GUTTER),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.End
            ) {
                // With SpaceBetween, the first label (200) sits at the top and the last (40) at
                // the bottom, matching toY(200)=0 and toY(40)=h for the grid lines.
                CHART_GRID_VALUES.forEach { v ->
                    Text(text = v.toString(), color = colors.ink400, style = HdisTheme.typo.tiny)
                }
            }

            // 折线画布
            TrendCanvas(
                vitals,
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            )
        }

        // X 轴时间标签
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = CHART_AXIS_GUTTER),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // These labels are spread with SpaceBetween across the canvas width, which mirrors toX
            // placing the first point at 0 and the last at w; with one record, both the label and
            // the point sit at the left.
            vitals.forEach { r ->
                Text(text = r.timeLabel, color = colors.ink400, style = HdisTheme.typo.tiny)
            }
        }

        TrendLegend()
    }
}

/**
 * 网格虚线 + 告警参考线（175 / 95）+ 三条折线 + 收缩压点位；超阈值的收缩压点标红。
 */
@Composable
private fun TrendCanvas(
    vitals: List<VitalRecord>,
    modifier: Modifier,
) {
    val colors = HdisTheme.colors
    val gridColor = colors.borderBase
    val alertColor = colors.danger500
    Canvas(modifier) {
        val w = size.width
        val h = size.height
        // The span is 160, the value range covered by the canvas height.
        val span = (CHART_MAX - CHART_MIN).toFloat()

        // The size check avoids dividing by zero when there is one record. Example: 5 records on
        // w=400 give toX(2) = 2/4*400 = 200.
        fun toX(i: Int): Float = if (vitals.size <= 1) 0f else i.toFloat() / (vitals.size - 1) * w
        // The y axis is inverted because canvas y grows downward. Example: h=200 and v=120 give
        // 200 - 80/160*200 = 100, the vertical middle.
        fun toY(v: Int): Float = h - (v - CHART_MIN) / span * h

        // Dashes are 6px drawn and 6px skipped, in pixels, not dp. The grid lines and alert lines
        // share this effect.
        val dash = PathEffect.dashPathEffect(floatArrayOf(6f, 6f))

        CHART_GRID_VALUES.forEach { v ->
            val y = toY(v)
            drawLine(
                color = gridColor,
                start = Offset(0f, y),
                end = Offset(w, y),
                strokeWidth = 1f,
                pathEffect = dash
            )
        }
        // 告警参考线（淡红）
        listOf(175, 95).forEach { v ->
            val y = toY(v)
            // These are drawn after the grid so they cover it where they overlap; alpha 0.4 keeps
            // them fainter than the data lines.
            drawLine(
                color = alertColor.copy(alpha = 0.4f),
                start = Offset(0f, y),
                end = Offset(w, y),
                strokeWidth = 1.5f,
                pathEffect = dash
            )
        }

        // The series are drawn after all the reference lines so they sit on top. Pulse is drawn
        // last, so it paints over the blood pressure lines where they cross.
        drawSeries(vitals.map { it.sbp }, colors.vitalBp, ::toX, ::toY)
        drawSeries(vitals.map { it.dbp }, colors.brand400, ::toX, ::toY)
        drawSeries(vitals.map { it.pulse }, colors.vitalPulse, ::toX, ::toY)

        // 收缩压点位（超阈值的点标红）
        vitals.forEachIndexed { i, rec ->
            drawCircle(
                color = if (isBpAlert(rec.sbp)) alertColor else colors.vitalBp,
                radius = 3.5.dp.toPx(),
                center = Offset(toX(i), toY(rec.sbp))
            )
        }
    }
}

/** 折线：至少 2 个点才连线。 */
private fun DrawScope.drawSeries(
    values: List<Int>,
    color: Color,
    toX: (Int) -> Float,
    toY: (Int) -> Float,
) {
    // A single record draws no line here, but TrendCanvas still draws its systolic dot.
    if (values.size < 2) return
    val path = Path()
    values.forEachIndexed { i, v ->
        if (i == 0) path.moveTo(toX(i), toY(v)) else path.lineTo(toX(i), toY(v))
    }
    // Stroke style leaves the path unfilled. Converting the width from dp keeps it the same visual
    // thickness on every screen density.
    drawPath(path, color = color, style = Stroke(width = 2.dp.toPx()))
}

/**
 * 折线图例（X 轴下方紧凑一行：收缩压/舒张压/脉搏）。
 */
@Composable
private fun TrendLegend() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = HdisTheme.spacing.sp3),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp7, Alignment.CenterHorizontally),
    ) {
        // These colours repeat the ones TrendCanvas passes to drawSeries, so changing a series
        // colour means changing both places.
        LegendItem("收缩压", HdisTheme.colors.vitalBp)
        LegendItem("舒张压", HdisTheme.colors.brand400)
        LegendItem("脉搏", HdisTheme.colors.vitalPulse)
    }
}

@Composable
private fun LegendItem(text: String, color: Color) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 14×3 dp bar with fully rounded ends acts as the line swatch.
        Box(
            Modifier
                .size(14.dp, 3.dp)
                .background(color, HdisTheme.shapes.full)
        )
        Text(text = text, color = HdisTheme.colors.ink600, style = HdisTheme.typo.caption)
    }
}

// ─── 数据记录（横向可滚动横表）───
/**
 * 「数据记录」页签：表头 + 逐行指标，超出宽度横向滚动。
 */
@Composable
fun MonitorRecordsTable(
    vitals: List<VitalRecord>,
    modifier: Modifier = Modifier,
) {
    // horizontalScroll gives the content unbounded width, so each row's width is the sum of the
    // column widths: 712 dp.
    Box(
        modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
    ) {
        Column {
            RecordHeaderRow()
            // An empty list shows only the header row.
            vitals.forEach { rec ->
                RecordDataRow(rec)
            }
        }
    }
}

@Composable
private fun RecordHeaderRow() {
    val colors = HdisTheme.colors
    Row(
        Modifier
            .background(colors.bgSunken)
            .border(1.dp, colors.borderBase, HdisTheme.shapes.xs),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Width is applied before padding, so the padding falls inside each fixed cell width.
        // Header and data cells use the same widths, so the columns line up.
        RECORD_COLUMNS.forEach { col ->
            Text(
                text = col.header,
                style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
                color = colors.ink600,
                modifier = Modifier
                    .width(col.width.dp)
                    .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp3)
            )
        }
    }
}

@Composable
private fun RecordDataRow(
    record: VitalRecord,
) {
    val colors = HdisTheme.colors
    // The alert comes from sbp alone, and only the blood pressure cell changes style.
    val bpAlert = isBpAlert(record.sbp)

    Row(
        Modifier
            .fillMaxWidth()
            .background(colors.bgPanel)
            .border(1.dp, colors.borderSoft),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RECORD_COLUMNS.forEach { col ->
            // 血压列告警时红字加粗
            val isBpCell = col.header == "血压"
            Text(
                text = col.value(record),
                style = HdisTheme.typo.caption.copy(
                    fontWeight = if (isBpCell && bpAlert) FontWeight.SemiBold else FontWeight.Normal
                ),
                color = if (isBpCell && bpAlert) colors.danger500 else colors.ink800,
                modifier = Modifier
                    .width(col.width.dp)
                    .padding(
                        horizontal = HdisTheme.spacing.sp3,
                        vertical = HdisTheme.spacing.sp2
                    )
            )
        }
    }
}
