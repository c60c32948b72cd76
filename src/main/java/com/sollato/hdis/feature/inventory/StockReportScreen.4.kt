package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.domain.inventory.model.InOutReportRow

@Composable
private fun RangeBar(range: DateRange, onRangeChange: (DateRange) -> Unit) {
    val c = HdisTheme.colors
    Icon(
        Icons.Outlined.CalendarMonth, null, modifier = Modifier.size(16.dp), tint = c.ink500,
    )
    Text("区间 ${range.from} ~ ${range.to}", style = HdisTheme.typo.bodySm, color = c.ink700, fontWeight = FontWeight.Medium, maxLines = 1)
    HdisSegmentedPicker(
        options = rangePresets().map { SegmentOption(it.first, it.second) },
        selected = range,
        onSelect = onRangeChange,
    )
}

// ===================================================================
// 消耗品报表 — 五数字汇总 + 进出库表
// ===================================================================

@Composable
private fun ConsumableReport(state: StockReportUiState, actions: StockReportActions) {
    // Both the summary strip and the table read this same filtered list, so totals always match
    // the visible rows; with no rows every total is zero.
    val rows = state.filteredRows
    Column(Modifier.fillMaxSize()) {
        SubBar {
            RangeBar(state.range, actions.onRangeChange)
            GroupPicker(state.cGroup, actions.onGroupChange)
            InvSearchField(state.cQuery, actions.onQueryChange, "名称或编码", Modifier.width(200.dp))
            PillButton("仅有出入", actions.onToggleOnlyMoved, active = state.onlyMoved)
        }

        // 五数字汇总卡：入库 / 出库 / 报损
        val totalIn = rows.sumOf { it.inQty }
        val totalInAmt = rows.sumOf { it.inAmt }
        val totalOut = rows.sumOf { it.outQty }
        val totalOutAmt = rows.sumOf { it.outAmt }
        val totalLoss = rows.sumOf { it.lossQty }
        StatStrip(
            StatCell("入库数量", totalIn.toString()),
            StatCell("入库金额", stockMoney(totalInAmt)),
            StatCell("出库数量", totalOut.toString()),
            StatCell("出库金额", stockMoney(totalOutAmt)),
            StatCell("报损数量", totalLoss.toString()),
        )

        // weight(1f) gives the table only the height left below the bars and strip, so it scrolls
        // inside that area.
        Box(
            Modifier.weight(1f).fillMaxWidth()
                .padding(horizontal = HdisTheme.spacing.sp6).padding(bottom = HdisTheme.spacing.sp6),
        ) {
            // The empty state is decided by the UI state rather than by the rows, while the
            // summary strip above still shows, with zeros.
            if (state.isConsumableEmpty()) {
                InvEmpty("所选范围内无出入库记录", "调整区间、分类或搜索条件试试")
            } else {
                InOutTable(rows)
            }
        }
    }
}

@Composable
private fun InOutTable(list: List<InOutReportRow>) {
    TableScaffold(
        {
            // Header widths set the column layout that each row's cells must follow.
            HeadCell("名称 / 编码", width = 200.dp); HeadCell("单位", width = 50.dp)
            HeadCell("期初库存", align = TextAlign.End, width = 80.dp)
            HeadCell("入库数量", align = TextAlign.End, width = 76.dp)
            HeadCell("入库金额(元)", align = TextAlign.End, width = 100.dp)
            HeadCell("出库数量", align = TextAlign.End, width = 76.dp)
            HeadCell("出库金额(元)", align = TextAlign.End, width = 100.dp)
            HeadCell("报损数量", align = TextAlign.End, width = 76.dp)
            HeadCell("期末库存", align = TextAlign.End, width = 80.dp)
        },
    ) {
        // Keys must be unique, so two rows with the same code make the lazy list throw; the code
        // also keeps scroll position stable when filters change.
        itemsIndexed(list, key = { _, r -> r.code }) { _, r ->
            data class Seg(val lbl: String, val v: String, val col: Color, val warn: Boolean)
            // Order must match the seven header cells after name and unit, since cells are laid
            // out by position.
            val segs = listOf(
                Seg("期初", r.opening.toString(), HdisTheme.colors.ink700, false),
                Seg("入库", r.inQty.toString(), HdisTheme.colors.info, false),
                Seg("入库金额", stockMoney(r.inAmt), HdisTheme.colors.info, false),
                Seg("出库", r.outQty.toString(), HdisTheme.colors.ink900, false),
                Seg("出库金额", stockMoney(r.outAmt), HdisTheme.colors.ink900, false),
                Seg("报损", r.lossQty.toString(), HdisTheme.colors.warning, false),
                Seg("期末", r.closing.toString(), HdisTheme.colors.brand, false),
            )
            // requiredWidth keeps this column at exactly 200dp, matching the header cell, even if
            // the row offers less space.
            Column(Modifier.requiredWidth(200.dp), verticalArrangement = Arrangement.Center) {
                Text(r.name, style = HdisTheme.typo.bodySm, fontWeight = FontWeight.Medium, color = HdisTheme.colors.ink900, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(r.code, style = HdisTheme.typo.code, color = HdisTheme.colors.ink400, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Cell(r.unit, 50.dp, color = HdisTheme.colors.ink500)
            segs.forEach { s ->
                Cell(s.v, 80.dp, align = TextAlign.End, color = s.col, fontWeight = FontWeight.Medium, code = true, warn = s.warn)
            }
        }
    }
}
