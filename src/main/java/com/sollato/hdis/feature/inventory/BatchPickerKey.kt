/*
 * Turns a per-batch key lambda into an index-based key lookup over a fixed batch list.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryBatch

internal class BatchPickerKey(
    private val key: (InventoryBatch) -> Any,
    private val items: List<InventoryBatch>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
