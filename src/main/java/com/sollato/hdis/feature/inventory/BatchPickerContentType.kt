/*
 * Maps a list index to the content type of the batch at that index; an out-of-range index throws.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.InventoryBatch

internal class BatchPickerContentType(
    private val contentType: (InventoryBatch) -> Any?,
    private val items: List<InventoryBatch>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
