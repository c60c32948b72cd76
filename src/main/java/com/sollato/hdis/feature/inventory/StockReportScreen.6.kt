package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary

// Column widths shared by the report table header and rows.
private val COL_CODE = 60.dp
/**
 * Shared by the sessions, lines and quantity columns.
 */
private val COL_NUM = 56.dp
private val COL_MONEY = 78.dp
private val COL_GENDER = 76.dp
private val COL_MODE = 84.dp
private val COL_WARD = 72.dp
private val COL_ACTION = 60.dp

@Composable
private fun PatientSummaryRow(summary: PatientConsumeSummary, highlighted: Boolean, onClick: (PatientConsumeSummary) -> Unit) {
    val c = HdisTheme.colors
    // Keyed on both the callback and the summary, so the lambda survives recomposition and is
    // rebuilt only when either changes.
    val onItemClick = remember(
        onClick,
        summary,
    ) {
        { onClick(summary) }
    }
    // Background and clickable come before padding, so the tint and the touch area cover the
    // padded edges too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (highlighted) c.ink50 else c.bgPanel)
            .clickable(onClick = onItemClick)
            .height(HdisTheme.density.rowHeight)
            .padding(horizontal = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell(summary.patientNo, Modifier.width(COL_CODE), c.ink600, style = HdisTheme.typo.caption)
        // The only weighted child, so the name column takes all width left over by the fixed
        // columns.
        Row(
            modifier = Modifier.weight(2f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        ) {
            HdisPersonAvatar(name = summary.name, size = 28.dp)
            Text(summary.name, color = c.ink900, fontWeight = FontWeight.Medium, maxLines = 1, style = HdisTheme.typo.bodySm)
        }
        TextCell("${summary.gender}·${summary.age}", Modifier.width(COL_GENDER), c.ink600, style = HdisTheme.typo.caption)
        Box(Modifier.width(COL_MODE)) { ModeBadge(summary.mode) }
        TextCell(summary.ward, Modifier.width(COL_WARD), c.ink600, style = HdisTheme.typo.caption)
        // The numeric columns are end-aligned so their digits line up under each other.
        TextCell("${summary.sessions}", Modifier.width(COL_NUM), c.ink700, align = TextAlign.End)
        TextCell("${summary.lines}", Modifier.width(COL_NUM), c.ink700, align = TextAlign.End)
        TextCell("${summary.qty}", Modifier.width(COL_NUM), c.ink900, align = TextAlign.End, fontWeight = FontWeight.SemiBold)
        TextCell(stockMoney(summary.amount), Modifier.width(COL_MONEY), c.ink900, align = TextAlign.End, fontWeight = FontWeight.SemiBold)
        // CenterEnd keeps the button flush right, in line with the end-aligned columns.
        Box(Modifier.width(COL_ACTION), contentAlignment = Alignment.CenterEnd) {
            val onItemClick1 = remember(
                summary,
                onClick,
            ) {
                { onClick(summary) }
            }
            // Tapping the button or the row passes this same summary to onClick.
            XsButton("明细", onClick = onItemClick1)
        }
    }
}
