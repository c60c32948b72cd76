/*
 * Maps a list index to the key of the catalog item at that index; an out-of-range index throws.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryItem

internal class CatalogPanelKey(
    private val key: (InventoryItem) -> Any,
    private val items: List<InventoryItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
