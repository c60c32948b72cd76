/*
 * Renders the row of pill-shaped filter tabs above the orders list. The caller supplies four
 * counts and the active filter. The bar pairs each filter with a label that includes its count and
 * draws one tab per pair. A tap reports that tab's filter through onFilterChange. The bar keeps no
 * state of its own, so the highlight moves only when the caller passes a new activeFilter.
 */
package com.sollato.hdis.feature.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.orders.OrderFilter

/**
 * 类别 Tab 筛选条 — 全部 / 待执行 / 已执行 / 长期医嘱。
 * 每个 Tab 带 "(count)" 数量标签。
 * 数量由调用方传入, 切换回调 onFilterChange。
 */
@Composable
fun OrdersFilterBar(
    allCount: Int,
    pendingCount: Int,
    doneCount: Int,
    longTermCount: Int,
    activeFilter: OrderFilter,
    onFilterChange: (OrderFilter) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The list order fixes the left-to-right tab order, and each count is written into its label,
    // so pendingCount 3 gives the pending tab a label ending in (3).
    val tabs = listOf(
        OrderFilter.All to "全部($allCount)",
        OrderFilter.Pending to "待执行($pendingCount)",
        OrderFilter.Done to "已执行($doneCount)",
        OrderFilter.LongTerm to "长期医嘱($longTermCount)",
    )
    Row(
        modifier = modifier
            .background(HdisTheme.colors.bgPanel)
            .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp3),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Exactly one tab is highlighted when activeFilter is one of these four values; tapping
        // the tab that is already selected still calls onFilterChange with the same filter.
        tabs.forEach { (tabFilter, label) ->
            FilterTab(
                label = label,
                selected = activeFilter == tabFilter,
                onClick = { onFilterChange(tabFilter) },
            )
        }
    }
}

@Composable
private fun FilterTab(label: String, selected: Boolean, onClick: () -> Unit) {
    val colors = HdisTheme.colors
    val background = if (selected) colors.brand500 else colors.bgSunken
    val foreground = if (selected) colors.ink0 else colors.ink600
    // Modifier order matters: background comes before padding so the padding is painted as part of
    // the pill, and clickable comes before padding so taps anywhere on the pill count, not just on
    // the text.
    Text(
        text = label,
        style = HdisTheme.typo.caption.copy(fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal),
        color = foreground,
        modifier = Modifier
            .background(
                background,
                HdisTheme.shapes.full,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp2),
    )
}

@Preview
@Composable
private fun OrdersFilterBarPreview() = HdisTheme {
    OrdersFilterBar(
        allCount = 6,
        pendingCount = 3,
        doneCount = 2,
        longTermCount = 1,
        activeFilter = OrderFilter.Pending,
        onFilterChange = {},
    )
}
