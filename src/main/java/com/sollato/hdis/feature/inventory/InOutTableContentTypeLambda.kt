package com.sollato.hdis.feature.inventory

/** Content type: reads the item at the index, but always reports no type. */
private class InOutTableContentTypeLambda(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Still throws on an out-of-range index; null gives all rows one type.
        items[index]
        return null
    }
}
