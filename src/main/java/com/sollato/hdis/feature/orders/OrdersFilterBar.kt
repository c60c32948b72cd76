package com.sollato.hdis.feature.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.orders.OrderFilter

/**
 * Filter bar: segmented 待执行/已执行/长期 control with the count of each filter, above the
 * total order count.
 */
@Composable
internal fun OrdersFilterBar(
    totalCount: Int,
    pendingCount: Int,
    executedCount: Int,
    longTermCount: Int,
    filter: OrderFilter,
    onFilterChange: (OrderFilter) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding comes after background, so the white also fills the padded area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .semantics { selected = true }
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        // Segmented control row
        SegmentedControls(
            options = listOf(OrderFilter.Pending, OrderFilter.Executed, OrderFilter.LongTerm),
            selected = filter,
            label = {
                when (it) {
                    // Each label embeds its own count, so segment text changes whenever the counts
                    // change (for example, "待执行 56" in the preview). The `when` has no else
                    // branch, so adding an OrderFilter value requires a label here.
                    OrderFilter.Pending -> "待执行 $pendingCount"
                    OrderFilter.Executed -> "已执行 $executedCount"
                    OrderFilter.LongTerm -> "长期 $longTermCount"
                }
            },
            onSelected = onFilterChange,
            modifier = Modifier.fillMaxWidth(),
        )
        // Counts are passed in rather than derived from lists, so the total need not equal the sum
        // of the three segment counts.
        Spacer(Modifier.height(8.dp))
        // Total count row
        Text(
            text = "共 $totalCount 条",
            style = HdisTheme.typo.bodyLg,
            color = HdisTheme.colors.onSurface,
        )
    }
}

@Preview(showBackground = true)
@Composable
internal fun OrdersFilterBarPreview() {
    HdisTheme {
        OrdersFilterBar(
            totalCount = 80,
            pendingCount = 56,
            executedCount = 24,
            longTermCount = 30,
            filter = OrderFilter.Pending,
            onFilterChange = {},
        )
    }
}
