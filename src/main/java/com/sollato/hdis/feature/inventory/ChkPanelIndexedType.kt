/*
 * Supplies a per-index content type that is always null.
 */
package com.sollato.hdis.feature.inventory

/** 盘点列表的 contentType 提供者：始终为 null。 */
class ChkPanelIndexedType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? {
        val item = items[idx]
        // items[idx] still throws when idx is out of range.
        return null
    }
}
