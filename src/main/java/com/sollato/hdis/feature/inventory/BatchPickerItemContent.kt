/*
 * Renders one row of the batch list for the lazy list index it is given. The batch at that index
 * fills a clickable row, and a tap hands that batch to onPick. The row shows batch number, lot
 * number, purchase price, available count and expiry from left to right. Every column except price
 * has a fixed width, so price takes the remaining space and the columns line up from row to row.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.InventoryBatch

internal class BatchPickerItemContent(
    private val items: List<InventoryBatch>,
    private val colors: HdisColors,
    private val onPick: (InventoryBatch) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // An index outside items throws, so the item count the caller registers must match this
        // list.
        val batch = items[index]
        Row(
            Modifier
                .fillMaxWidth()
                .background(colors.bgApp, HdisTheme.shapes.sm)
                .clickable { onPick(batch) }
                .padding(HdisTheme.spacing.sp4),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                batch.batchNo,
                color = colors.ink800,
                style = HdisTheme.typo.caption,
                modifier = Modifier.width(70.dp),
            )
            Text(
                batch.lotNo,
                color = colors.ink500,
                style = HdisTheme.typo.caption,
                modifier = Modifier.width(96.dp),
            )
            // Shows two decimals, so 12.5 becomes ¥12.50. format uses the default locale, so the
            // decimal mark can differ between devices.
            Text(
                "¥%.2f".format(batch.purchasePrice),
                color = colors.ink700,
                style = HdisTheme.typo.caption,
                modifier = Modifier.weight(1f),
            )
            Text(
                "可用 ${batch.available}",
                color = colors.ink700,
                style = HdisTheme.typo.caption,
                textAlign = TextAlign.End,
                modifier = Modifier.width(80.dp),
            )
            Text(
                batch.expiry,
                color = colors.ink600,
                style = HdisTheme.typo.caption,
                textAlign = TextAlign.End,
                modifier = Modifier.width(96.dp),
            )
        }
    }
}
