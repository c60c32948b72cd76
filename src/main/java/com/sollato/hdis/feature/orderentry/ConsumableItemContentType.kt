/*
 * Maps a lazy list index to its item's content type through the supplied function.
 */
package com.sollato.hdis.feature.orderentry

private class ConsumableItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
