/*
 * Renders the stock-count checklist: one striped row per inventory batch, showing its book stock,
 * an editable counted quantity, the quantity difference and that difference valued at purchase
 * price. Counts are not held here. They arrive in a map keyed by stock code, and every edit is
 * sent up through onCount. The caller must write each edit back into that map before the input and
 * the difference columns change.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.InventoryBatch

/**
 * rows sets the list order. counts may leave out any batch, and two batches with the same
 * stockCode share one counted value.
 */
@Composable
fun ChkPanel(
    rows: List<InventoryBatch>,
    counts: Map<String, Int>,
    onCount: (InventoryBatch, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val color = HdisTheme.color

    Column(
        modifier = modifier
            .background(color.bgPanel),
    ) {
        val listState = rememberLazyListState()

        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = HdisTheme.spacing.sp1),
        ) {
            // Odd indices get the ink50 background, so rows 1, 3, 5 are shaded against the panel
            // colour.
            itemsIndexed(rows) { index, batch ->
                // Counted quantity; falls back to the book stock when nothing was entered
                val actual = counts[batch.stockCode] ?: batch.available
                // A positive diff means more was counted than booked; for example, available 10
                // and a count of 7 give diff -3.
                val diff = actual - batch.available
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (index % 2 == 1) color.ink50 else color.bgPanel)
                        .height(HdisTheme.density.rowHeight)
                        .padding(horizontal = HdisTheme.spacing.sp4),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weighted name column takes whatever width the fixed 80, 96, 72 and 96 dp
                    // columns leave.
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = batch.name,
                                color = color.ink900,
                                maxLines = 1,
                                style = HdisTheme.typo.bodySm,
                            )
                            Spacer(Modifier.width(4.dp))
                            HdisTag(text = batch.batchNo, bg = color.brand50, fg = color.brand600)
                        }
                        Text(
                            text = "批号 ${batch.lotNo}",
                            color = color.ink500,
                            maxLines = 1,
                            style = HdisTheme.typo.caption,
                        )
                    }
                    Text(
                        text = "${batch.available}",
                        modifier = Modifier.width(80.dp),
                        color = color.ink500,
                        textAlign = TextAlign.End,
                        style = HdisTheme.typo.bodySm,
                    )
                    Box(
                        modifier = Modifier
                            .width(96.dp)
                            .padding(horizontal = HdisTheme.spacing.sp2),
                    ) {
                        // The lambda is remembered per onCount and batch, so the same one is kept
                        // across recompositions. Empty or non-integer text is reported as 0, so
                        // clearing the field sends a count of 0.
                        val onChange: (String) -> Unit = remember(onCount, batch) {
                            { text -> onCount(batch, text.toIntOrNull() ?: 0) }
                        }
                        // The field shows the derived actual value, so an uncounted batch displays
                        // its book stock until the caller stores an entry.
                        MiniInput("$actual", onChange, "")
                    }
                    // Negative numbers already carry their minus sign, so only positive
                    // differences get an explicit plus. Zero prints as 0 in the muted ink300
                    // colour.
                    Text(
                        text = if (diff > 0) "+$diff" else "$diff",
                        modifier = Modifier.width(72.dp),
                        color = if (diff > 0) color.ok600 else if (diff < 0) color.danger500 else color.ink300,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.End,
                        style = HdisTheme.typo.bodySm,
                    )
                    // With diff -3 and a purchase price of 2, the amount is -6 and is coloured as
                    // a loss. A zero difference shows a dash instead.
                    val diffAmount = diff * batch.purchasePrice
                    Text(
                        text = if (diff == 0) "—" else stockMoney(diffAmount),
                        modifier = Modifier.width(96.dp),
                        color = if (diff < 0) color.danger500 else if (diff > 0) color.ok600 else color.ink300,
                        textAlign = TextAlign.End,
                        style = HdisTheme.typo.caption,
                    )
                }
            }
        }
    }
}
