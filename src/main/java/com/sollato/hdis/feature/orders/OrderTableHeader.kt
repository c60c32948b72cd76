package com.sollato.hdis.feature.orders

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * Table header row. Column widths come from [A16OrderColumns]; the content column fills the
 * remaining width.
 */
@Composable
internal fun OrderTableHeader(modifier: Modifier = Modifier) {
    // Horizontal padding of 16dp plus each cell's own 8dp makes up the inset that the weighted
    // content column does not get.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Cells appear left to right in call order, so this list sets the column order.
        HeaderCell("床号", A16OrderColumns.Bed)
        HeaderCell("姓名", A16OrderColumns.Name)
        HeaderCell("类型", A16OrderColumns.Type)
        // Content's fixed width is passed but not used, because weighted cells take weight(1f)
        // instead. Content gets whatever width the four fixed columns leave.
        HeaderCell("内容", A16OrderColumns.Content, weighted = true)
        HeaderCell("状态", A16OrderColumns.Status)
    }
}

// Weighted cells take the remaining row width; all others use their fixed column width.
@Composable
private fun RowScope.HeaderCell(
    text: String,
    width: Dp,
    weighted: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val t = HdisTheme.typo
    // A single line with an ellipsis keeps the header one line high even when a label is wider
    // than its fixed column.
    Text(
        text = text,
        style = t.labelLg,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier
            .then(if (weighted) Modifier.weight(1f) else Modifier.width(width))
            .padding(horizontal = 8.dp),
    )
}

@Preview(showBackground = true)
@Composable
internal fun OrderTableHeaderPreview() {
    HdisTheme {
        OrderTableHeader()
    }
}
