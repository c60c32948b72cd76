/*
 * Turns a key function that takes a batch into an index lookup; an index outside the list throws.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryBatch

private class BatchItemKeyLookup(
    private val key: (InventoryBatch) -> Any,
    private val items: List<InventoryBatch>,
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any = key(items[i])
}
