package com.sollato.hdis.feature.orderentry

// Default content type for lazy list items: none.
private object ConsumableItemNoContentType : (Any?) -> Nothing? {
    /**
     * Null gives every item the same content type, so item compositions can be reused across any
     * rows.
     */
    override fun invoke(item: Any?): Nothing? = null
}
