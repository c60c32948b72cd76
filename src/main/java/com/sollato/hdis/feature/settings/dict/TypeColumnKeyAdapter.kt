package com.sollato.hdis.feature.settings.dict

import com.sollato.hdis.domain.dict.DictType

/** 类型项 key 适配器：把按下标取 key 桥接到 key: (DictType)->Any，构造时绑定 [items]。 */
internal class TypeColumnKeyAdapter(
    private val key: ((DictType) -> Any),
    private val items: List<DictType>,
) : (Int) -> Any {
    /**
     * The index must fall within the bound items list, or items[index] throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
