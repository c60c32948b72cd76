/*
 * Reports a null content type for every valid index; out-of-range indices throw.
 */
package com.sollato.hdis.feature.inventory

private class ItemsIndexedContentTypeLambda<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
