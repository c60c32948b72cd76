/*
 * Supplies grid keys by index by running the key function on each item.
 */
package com.sollato.hdis.feature.monitor

/** 按下标取条目，再用 [key] 计算该条目的 key。 */
private class MonitorBoardKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
