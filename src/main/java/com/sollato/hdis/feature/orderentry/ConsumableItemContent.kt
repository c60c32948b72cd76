/*
 * Renders one consumable row for a lazy catalog list. The index picks an entry from items. The row
 * is marked added when that entry's code is in the UI state's added codes, and a tap hands the
 * consumable to the actions' add callback.
 */
package com.sollato.hdis.feature.orderentry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.Consumable

private class ConsumableItemContent(
    private val items: List<Consumable>,
    private val colors: HdisColors,
    private val state: OrderEntryUiState,
    private val actions: OrderEntryActions,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Indexing throws if index is out of range, so the list's item count must match
        // items.size.
        val consumable = items[index]
        // The click lambda is remembered for each pair of actions and consumable, so recomposition
        // reuses it until either of them changes.
        CatalogRowFrame(
            vector = Icons.Outlined.Inventory2,
            bgColor = colors.ok50,
            iconTint = colors.ok600,
            added = state.addedConsumableCodes.contains(consumable.code),
            onClick = remember(actions, consumable) { { actions.onAddConsumable(consumable) } },
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            ) {
                Text(
                    consumable.name,
                    style = HdisTheme.typo.bodySm,
                    color = colors.ink900,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                )
                // The star tag is shown only for common consumables, while the fixed warning tag
                // after it appears on every row.
                if (consumable.common) OeTag("★", colors.warn50, colors.warn600)
                OeTag("需批次", colors.warn50, colors.warn600)
            }
            // Spec and factory share a single line, joined by a middle dot and ellipsized when too
            // long.
            Text(
                "${consumable.spec} · ${consumable.factory}",
                style = HdisTheme.typo.micro,
                color = colors.ink400,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
