package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.domain.inventory.model.InOutReportRow
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary
import com.sollato.hdis.domain.inventory.model.StockGroup
import java.time.LocalDate

// Row of equally weighted summary cards, each showing a caption and a value.
@Composable
private fun StatStrip(vararg cells: StatCell) {
    val c = HdisTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = HdisTheme.spacing.sp6, vertical = HdisTheme.spacing.sp4),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
    ) {
        // Each card takes an equal share of the width, and both texts are capped at one line so a
        // long value cannot wrap.
        cells.forEach { cell ->
            Column(
                Modifier
                    .weight(1f)
                    .background(c.bgPanel, HdisTheme.shapes.lg)
                    .padding(
                        horizontal = HdisTheme.spacing.sp5,
                        vertical = HdisTheme.spacing.sp4,
                    ),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(cell.label, style = HdisTheme.typo.caption, color = c.ink500, maxLines = 1)
                Text(
                    cell.value,
                    style = HdisTheme.typo.h3,
                    color = c.ink900,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Zero prints as a dash so empty cells stand out. Any other value, negative included, prints as
 * its digits.
 */
private fun numOrDash(n: Int): String = if (n == 0) "—" else "$n"

/**
 * The sign is prefixed only to non-zero values. Zero gets the same dash as numOrDash.
 */
private fun signedQty(n: Int, sign: String): String = if (n == 0) "—" else "$sign$n"

private fun rangePresets(): List<Pair<DateRange, String>> {
    // The presets come from the device's current date in the system default zone, so they shift
    // when the day changes. Each date is passed as its ISO yyyy-MM-dd string.
    val today = LocalDate.now()
    val monthStart = today.withDayOfMonth(1)
    val lastMonthStart = monthStart.minusMonths(1)
    // The day before this month's first day is always last month's final day, whatever that
    // month's length.
    val lastMonthEnd = monthStart.minusDays(1)
    // The 30-day window starts 29 days back because both ends are inclusive, so today counts as
    // the thirtieth day.
    return listOf(
        DateRange(monthStart.toString(), today.toString()) to "本月",
        DateRange(today.minusDays(29).toString(), today.toString()) to "近30天",
        DateRange(lastMonthStart.toString(), lastMonthEnd.toString()) to "上月",
        DateRange.Full to "全部",
    )
}

@Preview
@Composable
private fun StockReportContentPreview() {
    val row = InOutReportRow(
        sku = "XH0001", name = "透析管路 A 型", model = "AV-FISTULA",
        group = StockGroup.Tubing, unit = "套", category = ConsumableCategory.Material,
        stockQty = 120, moveQty = 60, moveAmount = 4800.0,
        consumeQty = 84, consumeAmount = 6720.0,
        inQty = 12, outQty = 72, adjustQty = 2, avgPrice = 160.0, turnoverDays = 94,
    )
    val ps = PatientConsumeSummary(
        "T00381", "李明", "男", 58, "HD", "A 区", 12, 84, 6720.0, 9,
    )
    HdisTheme {
        StockReportContent(
            StockReportUiState(false, reportRows = listOf(row), patientSummary = listOf(ps)),
            StockReportActions(),
        )
    }
}
