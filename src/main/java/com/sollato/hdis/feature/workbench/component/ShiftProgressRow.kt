/*
 * Draws one row for a single shift: a tinted icon badge, the shift name and time range, and a
 * completed-over-total count with a small progress bar. The shift's period picks both the symbol
 * and an accent colour. That colour tints the badge and is handed to ShiftCount for the bar, so
 * they always match. An optional 1dp divider under the row lets callers stack rows into a list.
 */
package com.sollato.hdis.feature.workbench.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.workbench.model.ShiftPeriod
import com.sollato.hdis.domain.workbench.model.ShiftProgress

@Composable
fun ShiftProgressRow(
    shift: ShiftProgress,
    modifier: Modifier = Modifier,
    showBorder: Boolean = true,
) {
    val colors = HdisTheme.colors
    // The when is used as an expression, so adding a ShiftPeriod value stops compilation until a
    // branch with its symbol and colour is added here.
    val (symbol, dotColor) = when (shift.period) {
        ShiftPeriod.Morning -> "☀️" to colors.warn500
        ShiftPeriod.Afternoon -> "🌤" to colors.info500
        ShiftPeriod.Night -> "🌙" to colors.vitalFlow
    }
    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .background(dotColor.copy(alpha = 0.12f), HdisTheme.shapes.md),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = symbol, style = HdisTheme.typo.h4)
            }
            // weight(1f) gives the name and time column all leftover width, which pushes
            // ShiftCount to the trailing edge whatever the text length.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = shift.name,
                    color = colors.ink800,
                    fontWeight = FontWeight.Medium,
                    style = HdisTheme.typo.bodySm,
                )
                Text(
                    text = shift.timeRange,
                    color = colors.ink500,
                    style = HdisTheme.typo.micro,
                )
            }
            // The same dotColor picked from the period is passed on, so the bar colour follows the
            // shift period.
            ShiftCount(progress = shift, color = dotColor)
        }
        // Callers can turn this off for the last row in a stack so no divider trails the list.
        if (showBorder) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colors.borderSoft),
            )
        }
    }
}

@Composable
private fun ShiftCount(progress: ShiftProgress, color: Color) {
    val colors = HdisTheme.colors
    Column(horizontalAlignment = Alignment.End) {
        // Bottom alignment lines up the bottom edges of the large completed figure and the smaller
        // "/total" caption, so the two read as one number.
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                text = progress.completed.toString(),
                color = colors.ink900,
                fontWeight = FontWeight.SemiBold,
                style = HdisTheme.typo.titleLg,
            )
            Text(
                text = "/${progress.total}",
                color = colors.ink500,
                style = HdisTheme.typo.caption,
            )
        }
        // progress.fraction is passed through unchanged; the bar's width is fixed at 60dp whatever
        // the counts.
        WorkbenchProgressBar(
            progress = progress.fraction,
            color = color,
            modifier = Modifier
                .width(60.dp)
                .padding(top = 3.dp),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ShiftProgressRowPreview() {
    HdisTheme {
        // The two rows show both divider states: the first has one beneath it and the second does
        // not.
        Column(modifier = Modifier.padding(16.dp)) {
            ShiftProgressRow(
                ShiftProgress(ShiftPeriod.Morning, "早班", 8, 10, "08:00 - 14:00"),
                showBorder = true,
            )
            ShiftProgressRow(
                ShiftProgress(ShiftPeriod.Night, "夜班", 2, 6, "20:00 - 次日 08:00"),
                showBorder = false,
            )
        }
    }
}
