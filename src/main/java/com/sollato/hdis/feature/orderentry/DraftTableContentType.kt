package com.sollato.hdis.feature.orderentry

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.OrderDraftLine

/** 草稿行列表：行号从 1 起，每行下方一条分隔线；增删改经 [OrderEntryActions]。 */
@Composable
fun DraftTable(
    items: List<OrderDraftLine>,
    actions: OrderEntryActions,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    LazyColumn(modifier.fillMaxSize()) {
        // Rows are keyed by lineId, so lineIds must be unique within items. Numbers are index +
        // 1 and shift when a line is removed.
        itemsIndexed(items, key = { _, d -> d.lineId }) { index, row ->
            DraftRow(index + 1, row, actions)
            HorizontalDivider(color = c.borderSoft)
        }
    }
}
