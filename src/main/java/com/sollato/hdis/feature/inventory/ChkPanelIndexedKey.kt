/*
 * Adapts a two-argument key function into a per-index key lookup over items.
 */
package com.sollato.hdis.feature.inventory

/** 盘点列表的 key 提供者：按下标及对应条目求 key。 */
class ChkPanelIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(idx: Int): Any {
        // idx must lie within items, or indexing throws.
        val item = items[idx]
        return key(idx, item)
    }
}
