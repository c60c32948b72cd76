/*
 * Adapts a content-type function that takes a batch into one that takes a list index, by looking
 * up the batch at that position.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryBatch

private class BatchItemContentTypeLookup(
    private val contentType: (InventoryBatch) -> Any?,
    private val items: List<InventoryBatch>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
