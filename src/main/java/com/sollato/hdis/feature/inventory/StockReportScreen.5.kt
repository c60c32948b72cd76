package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.domain.inventory.model.InOutReportRow

// One row of the inventory in-and-out report.
@Composable
private fun InOutRow(row: InOutReportRow, highlighted: Boolean) {
    // A highlighted row swaps only the background; every cell keeps its own colour.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(if (highlighted) HdisTheme.colors.ink50 else HdisTheme.colors.bgPanel)
            .height(HdisTheme.density.rowHeight).padding(horizontal = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell(row.code, Modifier.width(COL_CODE), color = HdisTheme.colors.ink600, style = HdisTheme.typo.caption)
        // The name column is the only weighted cell, so it takes whatever width the fixed-width
        // columns leave.
        Row(Modifier.weight(2f), verticalAlignment = Alignment.CenterVertically) {
            // Single line keeps long names from growing past the fixed row height.
            Text(row.name, style = HdisTheme.typo.bodySm, fontWeight = FontWeight.Medium, color = HdisTheme.colors.ink900,
                maxLines = 1)
            // Only drugs get a tag, placed after the name inside the weighted column.
            if (row.category == ConsumableCategory.Drug) {
                Spacer(Modifier.width(6.dp)); HdisTag("药品", HdisTheme.colors.brand50, HdisTheme.colors.brand600)
            }
        }
        TextCell(row.spec, Modifier.width(COL_SPEC), color = HdisTheme.colors.ink600, style = HdisTheme.typo.caption)
        TextCell(numOrDash(row.beginQty), Modifier.width(COL_NUM), color = HdisTheme.colors.ink700, align = TextAlign.End)
        // Colour turns muted only when the in quantity is exactly zero.
        TextCell(signedQty(row.inQty, "+"), Modifier.width(COL_NUM), align = TextAlign.End, fontWeight = FontWeight.SemiBold,
            color = if (row.inQty != 0) HdisTheme.colors.ok600 else HdisTheme.colors.ink400)   // 入库
        // Zero is tested exactly, so any non-zero amount, however small, is formatted. Text and
        // colour use the same test so a dash is always muted.
        TextCell(if (row.inAmt == 0.0) "—" else stockMoney(row.inAmt), Modifier.width(COL_MONEY), align = TextAlign.End,
            color = if (row.inAmt == 0.0) HdisTheme.colors.ink400 else HdisTheme.colors.ink900)
        TextCell(signedQty(row.outQty, "-"), Modifier.width(COL_NUM), align = TextAlign.End, fontWeight = FontWeight.SemiBold,
            color = if (row.outQty != 0) HdisTheme.colors.brand600 else HdisTheme.colors.ink400)    // 出库
        TextCell(if (row.outAmt == 0.0) "—" else stockMoney(row.outAmt), Modifier.width(COL_MONEY), align = TextAlign.End,
            color = if (row.outAmt == 0.0) HdisTheme.colors.ink400 else HdisTheme.colors.ink900)
        // Both counts print as plain numbers, with no dash even when zero.
        TextCell("${row.patOut} / ${row.wardOut}", Modifier.width(COL_SPLIT), align = TextAlign.End,
            style = HdisTheme.typo.caption, color = HdisTheme.colors.ink600)                          // 患者/病区出
        // 损耗数量——有损耗才用红色强调，无损耗显示「—」
        TextCell(if (row.lossQty != 0) "${row.lossQty}" else "—", Modifier.width(COL_NUM), align = TextAlign.End,
            fontWeight = if (row.lossQty != 0) FontWeight.SemiBold else FontWeight.Normal,
            color = if (row.lossQty != 0) HdisTheme.colors.danger600 else HdisTheme.colors.ink400)
        // 期末库存
        TextCell(numOrDash(row.endQty), Modifier.width(COL_NUM), color = HdisTheme.colors.ink900, align = TextAlign.End,
            fontWeight = FontWeight.SemiBold)
    }
}
