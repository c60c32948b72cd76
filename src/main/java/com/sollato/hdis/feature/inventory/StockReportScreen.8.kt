package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.ConsumptionRecord

/**
 * Every row uses these same fixed widths, which keeps the columns lined up from row to row.
 */
private val COL_DATE = 150.dp
private val COL_CODE = 90.dp
private val COL_PERSON = 96.dp
private val COL_MODE = 86.dp
private val COL_SPEC = 160.dp
private val COL_BATCH = 104.dp
private val COL_NUM = 76.dp
private val COL_PRICE = 72.dp
private val COL_MONEY = 96.dp

// Draws one consumption record as a table row: date, codes, names, quantity and amounts.
@Composable
private fun ConsumeDetailRow(record: ConsumptionRecord, highlighted: Boolean) {
    val colors = HdisTheme.colors
    val d = HdisTheme.density
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(if (highlighted) colors.ink50 else colors.bgPanel)
            .height(d.rowHeight)
            .padding(horizontal = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell(record.date, Modifier.width(COL_DATE), color = colors.ink600, style = HdisTheme.typo.caption)
        TextCell(record.patientNo, Modifier.width(COL_CODE), color = colors.ink600, style = HdisTheme.typo.caption)
        TextCell(record.patientName, Modifier.width(COL_PERSON), color = colors.ink900, fontWeight = FontWeight.Medium)
        // The fixed-width Box keeps columns aligned when the badge's own width varies.
        Box(modifier = Modifier.width(COL_MODE)) {
            ModeBadge(record.mode)
        }
        // Name is the only weighted cell, so it takes whatever width the nine fixed columns (930dp
        // in total) and the padding leave. On narrow rows it shrinks first.
        TextCell(record.name, Modifier.weight(2f), color = colors.ink900, fontWeight = FontWeight.Medium)
        TextCell(record.spec, Modifier.width(COL_SPEC), color = colors.ink600, style = HdisTheme.typo.caption)
        Box(modifier = Modifier.width(COL_BATCH)) {
            HdisTag(record.batchNo, background = colors.brand50, tint = colors.brand600)
        }
        // Quantity and unit are joined with no space between them.
        TextCell("${record.qty}${record.unit}", Modifier.width(COL_NUM), color = colors.ink900,
            align = TextAlign.End, fontWeight = FontWeight.SemiBold)
        // %.2f always gives two decimals, e.g. 3.5 becomes "3.50". String.format uses the default
        // locale, so the decimal separator follows device settings.
        TextCell(String.format("%.2f", record.price), Modifier.width(COL_PRICE), color = colors.ink700, align = TextAlign.End)
        TextCell(stockMoney(record.amount), Modifier.width(COL_MONEY), color = colors.ink900,
            align = TextAlign.End, fontWeight = FontWeight.SemiBold)
    }
}
