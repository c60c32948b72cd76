/*
 * Gives every dictionary type row the same null content type.
 */
package com.sollato.hdis.feature.settings.dict

/**
 * 类型列表的默认 contentType：所有项同一类型（null）。
 */
internal object TypeColumnDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
