/*
 * Maps a list index to the content type of the catalog item at that index in a fixed list.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryItem

internal class CatalogPanelContentType(
    private val contentType: (InventoryItem) -> Any?,
    private val items: List<InventoryItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
