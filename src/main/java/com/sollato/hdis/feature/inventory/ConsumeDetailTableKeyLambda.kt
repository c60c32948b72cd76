package com.sollato.hdis.feature.inventory

/** Item key: passes the index and the item at that index to [key]. */
private class ConsumeDetailTableKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws before key is ever called.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
