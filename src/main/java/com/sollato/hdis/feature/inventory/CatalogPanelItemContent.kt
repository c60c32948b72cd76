/*
 * Builds the row renderer for a lazy catalog list. Given an index, the returned lambda looks up
 * the item, asks batchesOf for its batches and addedCode whether it is already added, and then
 * draws a clickable row whose tap calls onAdd with that item. The isIn flag switches between
 * stock-in and stock-out behaviour.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.InventoryBatch
import com.sollato.hdis.domain.inventory.model.InventoryItem

/** 目录面板中单个药品行的内容：出库时无批次则不可点选，已添加时高亮并显示勾选图标。 */
@Composable
internal fun CatalogPanelItemContent(
    items: List<InventoryItem>,
    batchesOf: (String) -> List<InventoryBatch>,
    isIn: Boolean,
    addedCode: (String) -> Boolean,
    c: HdisColors,
    onAdd: (InventoryItem) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit {
    // idx must lie within items, or the lookup throws. In stock-out mode (isIn false), an item
    // with no batches is disabled and cannot be tapped. The added highlight also applies only in
    // stock-out mode, so with isIn true every row stays clickable and shows the Add icon.
    val catalogContent: @Composable LazyItemScope.(Int) -> Unit = { idx ->
        val it = items[idx]
        val bs = batchesOf(it.code)
        val disabled = !isIn && bs.isEmpty()
        val added = addedCode(it.code) && !isIn
        val shape = HdisTheme.shapes.md
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (added) c.brand50 else c.bgApp, shape)
                .clickable(enabled = !disabled) { onAdd(it) }
                .padding(HdisTheme.spacing.sp4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width left after the fixed 18dp icon.
            Column(Modifier.weight(1f)) {
                Text(
                    it.name,
                    style = HdisTheme.typo.bodySm, color = c.ink900, fontWeight = FontWeight.Medium,
                    maxLines = 1,
                )
                // Joins spec, available count and dispense unit on one line. Low-stock items
                // switch to the warning colour.
                Text(
                    "${it.spec} · 库存 ${it.available}${it.dispenseUnit}",
                    style = HdisTheme.typo.caption,
                    color = if (it.low) c.warn600 else c.ink500,
                    maxLines = 1,
                )
            }
            // The icon is decorative, with no content description: a check with green tint when
            // added, otherwise a plus with brand tint.
            Icon(
                if (added) Icons.Outlined.Check else Icons.Outlined.Add,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = if (added) c.ok600 else c.brand600,
            )
        }
    }
    // The lambda is returned rather than invoked, so the caller uses it as the per-index item
    // content.
    return catalogContent
}
