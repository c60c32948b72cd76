/*
 * Maps a lazy list index to an item key by passing both the index and the batch at that index to
 * key.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.ConsumableBatch

/** 批次列表 key 提供者。 */
private class OeBatchPickerKey(
    private val key: (Int, ConsumableBatch) -> Any,
    private val items: List<ConsumableBatch>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key.invoke(i, items[i])
}
