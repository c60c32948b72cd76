/*
 * Gives every batch row a null content type, but first indexes items, so an out-of-range index
 * throws.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.ConsumableBatch

/** 批次列表 contentType：无（统一类型）。 */
private class OeBatchPickerNoContentType(private val items: List<ConsumableBatch>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
