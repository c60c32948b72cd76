/*
 * Binds one catalog item to the add callback, giving a no-argument handler that passes that item
 * to onAdd.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryItem

internal class CatalogPanelItemAdd(
    private val onAdd: (InventoryItem) -> Unit,
    private val item: InventoryItem,
) : () -> Unit {
    override fun invoke() {
        onAdd(item)
    }
}
