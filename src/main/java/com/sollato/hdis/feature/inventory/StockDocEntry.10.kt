package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.theme.HdisTheme

@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
private fun InboundBatchCell(
    line: EntryLine,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val c = HdisTheme.colors
    // No existing batch chosen and not marked as a new batch: border shows a warning
    val unselected = line.batch == null && !line.isNewBatch
    Row(
        modifier = modifier
            .border(
                width = 1.dp,
                color = if (unselected) c.warn500 else c.borderBase,
                shape = HdisTheme.shapes.sm,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp3),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val b = line.batch
        when {
            // An existing batch wins over isNewBatch, so a line with both set shows the existing
            // batch, not the new-batch tag.
            b != null -> {
                Text(
                    text = "批号 ${b.lotNo.ifBlank { b.batchNo }} · 效期 ${b.expiry}",
                    modifier = Modifier.weight(1f),
                    color = c.ink800,
                    maxLines = 1,
                    style = HdisTheme.typo.caption,
                )
            }
            line.isNewBatch -> {
                HdisTag(text = "新批次", color = c.brand50, content = c.brand600)
                Spacer(Modifier.width(HdisTheme.spacing.sp2))
                // Blank fields of a new batch get placeholders, so the row still reads as lot ·
                // expiry while being filled in.
                val lotShown = line.lotNo.ifBlank { "（未填批号）" }
                val expShown = line.expiry.ifBlank { "—" }
                Text(
                    text = "$lotShown · 效期 $expShown",
                    modifier = Modifier.weight(1f),
                    color = c.ink800,
                    maxLines = 1,
                    style = HdisTheme.typo.caption,
                )
            }
            else -> {
                // Uses the warning colour to match the border drawn when unselected is true.
                Text(
                    text = "选批次",
                    modifier = Modifier.weight(1f),
                    color = c.warn600,
                    style = HdisTheme.typo.caption,
                )
            }
        }
    }
}
