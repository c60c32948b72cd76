/*
 * Default mapping for a batch that returns null for every batch it is given.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryBatch

private object BatchItemsDefaultKey : Function1<InventoryBatch, Any?> {
    override fun invoke(item: InventoryBatch) = null
}
