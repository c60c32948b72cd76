package com.sollato.hdis.feature.settings.dict

import com.sollato.hdis.domain.dict.DictType

/** 类型项 contentType 适配器：把按下标取 contentType 桥接到 contentType: (DictType)->Any?，构造时绑定 [items]。 */
internal class TypeColumnContentTypeAdapter(
    private val contentType: ((DictType) -> Any?),
    private val items: List<DictType>,
) : (Int) -> Any? {
    /**
     * Reads the list bound at construction, so a changed list needs a new adapter.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
