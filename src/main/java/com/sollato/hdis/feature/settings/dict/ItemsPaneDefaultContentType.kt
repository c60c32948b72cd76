/*
 * Gives every dictionary entry row the same null content type.
 */
package com.sollato.hdis.feature.settings.dict

/**
 * 字典项列表的默认 contentType：所有项同一类型（null）。
 */
internal object ItemsPaneDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
