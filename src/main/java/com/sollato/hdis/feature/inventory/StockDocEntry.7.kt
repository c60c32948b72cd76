package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.InventoryBatch

/** 盘点单面板：标题栏（名称/账面/实盘/差异/差异金额）+ 行。 */
@Composable
private fun ChkPanel(
    list: List<InventoryBatch>,
    chkQty: Map<String, Int>,
    onChange: (batchNo: String, value: Int) -> Unit,
) {
    // Colors are also a key of the remembered row content, so a theme change rebuilds the rows.
    val colors = HdisTheme.colors
    val spacing = HdisTheme.spacing

    Column(Modifier.fillMaxSize().padding(spacing.sp6)) {
        // 标题栏
        Row(
            Modifier
                .fillMaxWidth()
                .background(colors.bgSunken)
                .padding(spacing.sp4),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The name column takes weight 1f, so it gets whatever width is left after the fixed
            // columns: 80 + 96 + 72 + 96 = 344 dp.
            HeadCell("名称 / 批次", Modifier.weight(1f))
            HeadCell("账面", Modifier.width(80.dp), TextAlign.End)
            HeadCell("实盘", Modifier.width(96.dp), TextAlign.Center)
            HeadCell("差异", Modifier.width(72.dp), TextAlign.End)
            HeadCell("差异金额", Modifier.width(96.dp), TextAlign.End)
        }

        // 行按库存编码作为 key
        val rowContent = remember(list, chkQty, colors, onChange) {
            { scope: LazyListScope ->
                scope.itemsIndexed(list, key = { _, b -> b.stockCode }) { _, batch ->
                    ChkRow(batch, chkQty, colors, onChange)
                }
            }
        }
        // Weight 1f gives the list all height left below the header. Its rows are keyed by
        // stockCode, which must be unique within list, since LazyColumn rejects duplicate keys.
        LazyColumn(
            modifier = Modifier.weight(1f),
            content = rowContent,
        )
    }
}
