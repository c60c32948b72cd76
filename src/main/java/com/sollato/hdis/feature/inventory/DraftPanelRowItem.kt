/*
 * Renders the draft line at one lazy-list index as a DraftRow. It passes the in/out flag and the
 * quantity, price, batch-pick and delete callbacks through unchanged.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class DraftPanelRowItem(
    private val items: List<EntryLine>,
    private val isIn: Boolean,
    private val onQty: (String, String) -> Unit,
    private val onPrice: (String, String) -> Unit,
    private val onPickBatch: (String) -> Unit,
    private val onDelete: (String) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val line = items[i]
        DraftRow(
            i + 1,
            line,
            isIn,
            onQty,
            onPrice,
            onPickBatch,
            onDelete,
        )
    }
}
