package com.sollato.hdis.feature.inventory

// Lazy list items carry no content type by default.
internal class BatchPickerDefaultContentType : (Any?) -> Nothing? {
    /**
     * Every item returns null, so all rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
