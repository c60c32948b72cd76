/*
 * Turns an item-based contentType function into an index-based lookup over a list.
 */
package com.sollato.hdis.feature.monitor

private class MonitorBoardContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
