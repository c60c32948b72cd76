/*
 * Lists the pending draft entries of a stock count as a striped, read-only table. Each row shows
 * the name with a batch tag and lot, the book quantity, the counted quantity, the adjustment
 * quantity, its value, and a remove button. Nothing is edited or removed here. The remove button
 * only reports the item's id through onRemove, and the row disappears only when the caller passes
 * a list without it.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.theme.HdisTheme

@Composable
fun DraftPanel(
    items: List<DraftItem>,
    onRemove: (String) -> Unit,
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
            // Rows are keyed by DraftPanelKey, which returns the position. After a removal, every
            // later row takes over the key of the row before it.
            itemsIndexed(
                items = items,
                key = DraftPanelKey,
            ) { index, item ->
                HdisTableRow(
                    stripe = index % 2 == 1,
                ) {
                    // The weighted first cell takes whatever width the fixed cells after it leave.
                    HdisTd(
                        modifier = Modifier.weight(1f),
                    ) {
                        Column {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = item.name,
                                    color = color.ink900,
                                    style = HdisTheme.typo.bodySm,
                                )
                                Spacer(Modifier.width(4.dp))
                                HdisTag(text = item.batch, bg = color.brand50, fg = color.brand600)
                            }
                            Text(
                                text = "批号 ${item.lot}",
                                color = color.ink500,
                                style = HdisTheme.typo.caption,
                            )
                        }
                    }
                    // The fixed widths of 80, 96, 72 and 96 dp are the same as the book, counted,
                    // difference and amount columns of ChkPanel.
                    HdisTd(
                        width = 80.dp,
                        align = TextAlign.End,
                    ) {
                        Text(
                            text = "${item.book}",
                            color = color.ink500,
                            style = HdisTheme.typo.bodySm,
                        )
                    }
                    // The counted quantity is shown as plain text here, unlike the editable field
                    // in ChkPanel.
                    HdisTd(
                        width = 96.dp,
                    ) {
                        Text(
                            text = "${item.actual}",
                            color = color.ink500,
                            style = HdisTheme.typo.bodySm,
                        )
                    }
                    HdisTd(
                        width = 72.dp,
                        align = TextAlign.End,
                    ) {
                        // qty is set in the monospaced code style, unlike the other numeric cells.
                        Text(
                            text = "${item.qty}",
                            color = color.ink700,
                            style = HdisTheme.typo.codeMonoSm,
                        )
                    }
                    HdisTd(
                        width = 96.dp,
                        align = TextAlign.End,
                    ) {
                        // Only a positive product is formatted. A zero or negative result, such as
                        // qty -2 at price 5 giving -10, shows a dash.
                        val amount = item.qty * item.price
                        Text(
                            text = if (amount > 0) stockMoney(amount) else "—",
                            color = color.ink700,
                            style = HdisTheme.typo.caption,
                        )
                    }
                    HdisTd(
                        width = 32.dp,
                        align = TextAlign.End,
                    ) {
                        // The 24 dp size keeps the button inside the 32 dp cell.
                        IconButton(
                            onClick = { onRemove(item.id) },
                            modifier = Modifier.size(24.dp),
                        ) {
                            Text(
                                text = "✕",
                                color = color.danger500,
                                style = HdisTheme.typo.caption,
                            )
                        }
                    }
                }
            }
        }
    }
}
