package com.sollato.hdis.feature.settings.dict

import com.sollato.hdis.domain.dict.DictEntry

/** 项 contentType 适配器：把按下标取 contentType 桥接到 contentType: (DictEntry)->Any?，构造时绑定 [items]。 */
internal class ItemsPaneContentTypeAdapter(
    private val contentType: ((DictEntry) -> Any?),
    private val items: List<DictEntry>,
) : (Int) -> Any? {
    /**
     * Reads the list bound at construction, so a changed list needs a new adapter.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
