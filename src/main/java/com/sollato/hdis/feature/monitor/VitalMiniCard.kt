/*
 * Renders compact vital-sign readouts in Compose. VitalMiniCard stacks a label, a large value with
 * its unit, and a sparkline drawn by MiniSparkline underneath. MiniSparkline scales an integer
 * series to fit its canvas, putting the lowest value on the bottom edge and the highest on the
 * top, then marks the latest point with a dot. VitalMetricCell is a smaller label, value and unit
 * cell with no chart. All colors, type styles and spacing come from HdisTheme.
 */
package com.sollato.hdis.feature.monitor

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

@Composable
fun VitalMiniCard(
    label: String,
    value: String,
    unit: String,
    series: List<Int>,
    color: Color,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    sparklineWidth: Dp = 80.dp,
    sparklineHeight: Dp = 20.dp,
) {
    val c = HdisTheme.colors
    // When highlighted, both the value text and the sparkline switch to danger500, overriding the
    // caller's color.
    val valueColor = if (highlighted) c.danger500 else c.ink900
    val sparkColor = if (highlighted) c.danger500 else color
    Column(modifier = modifier) {
        Text(text = label, style = HdisTheme.typo.tiny, color = c.ink500)
        Spacer(Modifier.height(HdisTheme.spacing.sp1))
        Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp1)) {
            Text(
                text = value,
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
                color = valueColor,
            )
            Text(text = unit, style = HdisTheme.typo.tiny, color = c.ink500)
        }
        Spacer(Modifier.height(HdisTheme.spacing.sp1))
        MiniSparkline(
            values = series,
            color = sparkColor,
            modifier = Modifier.width(sparklineWidth).height(sparklineHeight),
        )
    }
}

@Composable
fun MiniSparkline(values: List<Int>, color: Color, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        // Fewer than two points draw nothing, which also keeps min() and max() from throwing on an
        // empty list.
        if (values.size < 2) return@Canvas
        val w = size.width
        val h = size.height
        val min = values.min().toFloat()
        val max = values.max().toFloat()
        // The range is floored at 1 so a flat series does not divide by zero; every point then
        // sits at y = h, along the bottom edge. For 70..73, min is 70 and range is 3.
        val range = (max - min).coerceAtLeast(1f)
        val path = Path()
        values.forEachIndexed { i, v ->
            val x = if (values.size == 1) 0f else w * (i.toFloat() / (values.size - 1))
            // Canvas y grows downward, so the scaled fraction is subtracted from h. With min 70
            // and range 3, the value 72 lands at h - h*2/3 = h/3.
            val y = h - h * ((v - min) / range)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        drawPath(
            path = path,
            color = color,
            style = Stroke(width = 2.dp.toPx()),
        )
        // last point dot
        val lastY = h - h * ((values.last() - min) / range)
        // The dot's x is w because the final index always maps to the right edge. Its y repeats
        // the path formula for the last value.
        drawCircle(
            color = color,
            radius = 3.dp.toPx(),
            center = Offset(w, lastY),
        )
    }
}

/** 单个生命体征指标格：标签、数值与单位。 */
@Composable
fun VitalMetricCell(
    label: String,
    value: String,
    unit: String,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    Column(modifier = modifier) {
        Text(text = label, style = HdisTheme.typo.tiny, color = c.ink500)
        Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = value,
                style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
                color = c.ink800,
            )
            Text(text = unit, style = HdisTheme.typo.tiny, color = c.ink400)
        }
    }
}

/**
 * The first card shows the normal style with a caller color. The second sets highlighted, so its
 * value and line both render in danger500.
 */
@Preview(widthDp = 200, heightDp = 120, showBackground = true, name = "VitalMiniCard · normal + alert")
@Composable
private fun VitalMiniCardPreview() {
    HdisTheme {
        Column(Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            VitalMiniCard(
                label = "HR", value = "72", unit = "bpm",
                series = listOf(70, 71, 72, 70, 73, 72, 71, 72),
                color = HdisTheme.colors.warn500, modifier = Modifier.width(120.dp),
            )
            VitalMiniCard(
                label = "SpO₂", value = "88", unit = "%",
                series = listOf(95, 93, 90, 89, 88, 88, 86, 88),
                color = HdisTheme.colors.danger500, highlighted = true,
                modifier = Modifier.width(120.dp),
            )
        }
    }
}
