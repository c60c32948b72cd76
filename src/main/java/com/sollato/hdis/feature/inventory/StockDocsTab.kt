/*
 * Draws one tab used by both stock-in and stock-out documents: an optional create button, a date
 * range picker, a three-entry summary box and a grid of document headers. The isIn flag picks the
 * button label, which summary totals appear, and which columns and cells each row gets. For each
 * branch, header cells and row cells must stay in the same order and count so the columns line up.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** 出入库两个 tab 共用，只有日期范围 + 摘要 + 列表；入/出差异在 列头 + 行（docNo/指标列）渲染。 */
@Composable
internal fun StockDocsTab(
    headers: List<StockDocHeader>,
    dateRange: Pair<String, String>,
    summary: DocsSummary,
    onRangeChange: (String, String) -> Unit,
    onOpen: (StockDocHeader) -> Unit,
    onCreate: () -> Unit,
    onRefresh: () -> Unit,
    canWrite: Boolean,
    isIn: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The create button appears only when canWrite is true.
        if (canWrite) Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) { OutlinedButton(onClick = onCreate) { Text(if (isIn) "新建入库" else "新建出库") } }
        StockDateRangePicker(start = dateRange.first, end = dateRange.second, onRangeChange = onRangeChange, onRefresh = onRefresh)
        // mapOf keeps insertion order, so the box lists document count, then quantity total, then
        // cost total. isIn picks the in or out figure for the last two.
        SummaryBox(title = "单据汇总",
            items = mapOf("单据数" to "${summary.docCount}", if (isIn) "数量合计" to fmtNum(summary.totalIn) else "数量合计" to fmtNum(summary.totalOut), if (isIn) "成本合计" to fmtMoney(summary.totalInCost) else "成本合计" to fmtMoney(summary.totalOutCost)))
        ReportGrid(headers, itemKey = { it.drugstorehouseSeq.toString() }, header = {
            HeadCell("单号", Modifier.width(COL_CODE), align = TextAlign.Center); HeadCell("日期", Modifier.width(COL_DATE), align = TextAlign.Center)
            if (isIn) HeadCell("供应商", Modifier.weight(2f, fill = false)) else { HeadCell("出库类型", Modifier.width(COL_MODE), align = TextAlign.Center); HeadCell("说明", Modifier.weight(2f, fill = false)) }
            HeadCell("数量", Modifier.width(COL_NUM), TextAlign.End); HeadCell("金额", Modifier.width(COL_MONEY), TextAlign.End); HeadCell("操作人", Modifier.width(COL_OPERATOR), align = TextAlign.Center); HeadCell("状态", Modifier.width(COL_STATUS), align = TextAlign.Center)
        }) { h ->
            cell { Txt(h.docNo) }
            cell { DateCell(h.bizDate) }
            // In-documents have 7 columns (supplier, in quantity, in cost), and out-documents have
            // 8 (out storage name, remark, out quantity, out cost), matching the two header
            // branches above.
            if (isIn) { cell { Txt(h.supplierName) }; cell { Num(h.inQty) }; cell { Num(h.inCostAmount, ColorInfo) } }
            else { cell { Txt(h.outStorageName) }; cell { Txt(h.remark) }; cell { Num(h.outQty) }; cell { Num(h.outCostAmount, ColorWarn) } }
            cell { Txt(h.operator) }
            // Only isChecked == 1 reads as 正常 with an Ok badge. Every other value, including 0,
            // shows 已作废 with a Danger badge.
            cell { SinglePill(if (h.isChecked == 1) "正常" else "已作废", if (h.isChecked == 1) BadgeColor.Ok else BadgeColor.Danger) }
            // The row click is set inside the row builder, so each row opens its own header h.
            this.onRowClick = { onOpen(h) }
        }
    }
}
