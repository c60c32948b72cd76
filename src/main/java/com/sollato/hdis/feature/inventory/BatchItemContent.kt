/*
 * Renders the existing batch at one lazy-list index as a row. The row is marked as chosen when its
 * batch number matches the one on the current entry line, and a tap sends that batch to the pick
 * callback.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.sollato.hdis.domain.inventory.model.InventoryBatch

private class BatchItemContent(
    private val items: List<InventoryBatch>,
    private val current: EntryLine,
    private val onPickExisting: (InventoryBatch) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val b = items[i]
        ExistingBatchRow(
            b,
            current.batch?.batchNo == b.batchNo,
            { onPickExisting(b) },
        )
    }
}
