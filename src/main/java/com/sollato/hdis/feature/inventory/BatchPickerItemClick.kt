/*
 * Binds one batch to the pick callback, giving a no-argument click handler that passes that batch
 * to onPick.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryBatch

internal class BatchPickerItemClick(
    private val onPick: (InventoryBatch) -> Unit,
    private val batch: InventoryBatch,
) : () -> Unit {
    override fun invoke() {
        onPick(batch)
    }
}
