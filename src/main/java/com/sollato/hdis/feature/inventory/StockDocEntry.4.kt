package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 单据草稿明细行：上半为品项信息，下半为入库或出库的批次、数量与价格 */
@Composable
private fun DraftRow(
    index: Int,
    line: EntryLine,
    editable: Boolean,
    onQtyChange: (Int, Int) -> Unit,
    onPriceChange: (Int, Double) -> Unit,
    onBatchPick: (Int) -> Unit,
    onRemove: (Int) -> Unit,
) {
    val c = HdisTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(c.bgPanel, HdisTheme.shapes.md)
            .border(1.dp, c.borderSoft, HdisTheme.shapes.md)
            .padding(HdisTheme.spacing.sp4),
    ) {
        // 上半：编号 · 名称规格 · 金额 · ×
        Row(verticalAlignment = Alignment.CenterVertically) {
            // This index is only the display number and is never passed to a callback.
            Text(
                "$index",
                style = HdisTheme.typo.caption,
                color = c.ink400,
                modifier = Modifier.width(20.dp),
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    line.name,
                    style = HdisTheme.typo.bodySm,
                    fontWeight = FontWeight.Medium,
                    color = c.ink900,
                    maxLines = 1,
                )
                Text(
                    "${line.code} · ${line.spec}",
                    style = HdisTheme.typo.caption,
                    color = c.ink500,
                    maxLines = 1,
                )
            }
            // The line total is price × qty. For example, 12.5 × 4 gives 50.0, which stockMoney
            // then formats.
            Text(
                stockMoney(line.price * line.qty),
                style = HdisTheme.typo.bodySm,
                fontWeight = FontWeight.SemiBold,
                color = c.ink900,
            )
            Spacer(Modifier.width(HdisTheme.spacing.sp3))
            // Every callback is keyed by line.itemId, not by the display index, so removing or
            // reordering rows keeps the edits on the right item.
            Box(
                modifier = Modifier.size(28.dp).clickable { onRemove(line.itemId) },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Outlined.Remove,
                    contentDescription = "删除",
                    modifier = Modifier.size(16.dp),
                    tint = c.ink400,
                )
            }
        }
        Spacer(Modifier.height(HdisTheme.spacing.sp3))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        ) {
            // Editable rows take a purchase price from the user. Otherwise the price is read-only
            // and the row shows available stock instead.
            if (editable) {
                InboundBatchCell(
                    line = line,
                    modifier = Modifier.weight(1f),
                ) { onBatchPick(line.itemId) }
                QtyStepper(line.qty, onChange = { onQtyChange(line.itemId, it) })
                Box(modifier = Modifier.width(96.dp)) {
                    MiniInput(
                        value = if (line.price == 0.0) "" else line.price.toString(),
                        placeholder = "购入价",
                        onChange = { v -> onPriceChange(line.itemId, v.toDoubleOrNull() ?: 0.0) },
                    )
                }
            } else {
                // 批次选择：未选批次时以警示色描边
                val batch = line.batch
                val pickColor = if (batch == null) c.warn500 else c.borderBase
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .border(1.dp, pickColor, HdisTheme.shapes.sm)
                        .clickable { onBatchPick(line.itemId) }
                        .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp3),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This checks the local copy rather than line.batch, so batch smart-casts to
                    // non-null inside this branch.
                    if (batch != null) {
                        Text(
                            text = "${batch.batchNo} · 效期 ${batch.expiry}",
                            style = HdisTheme.typo.caption,
                            color = c.ink800,
                            maxLines = 1,
                        )
                    } else {
                        Text("选批次", style = HdisTheme.typo.caption, color = c.warn600)
                    }
                }
                // A quantity above the available stock only turns this label to the danger colour,
                // for example qty 5 against 3 available. Nothing here blocks or clamps the value.
                Text(
                    "可用 ${line.available}",
                    style = HdisTheme.typo.caption,
                    color = if (line.qty > line.available) c.danger500 else c.ink500,
                    modifier = Modifier.width(64.dp),
                )
                QtyStepper(line.qty, onChange = { onQtyChange(line.itemId, it) })
                // The price is shown to two decimals, so 3.456 displays as ¥3.46.
                Text(
                    "¥%.2f".format(line.price),
                    style = HdisTheme.typo.caption,
                    color = c.ink700,
                    modifier = Modifier.width(72.dp),
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}
