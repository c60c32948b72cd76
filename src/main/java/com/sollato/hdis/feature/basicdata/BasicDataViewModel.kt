package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableCategory

/** 绑定数量上限。 */
private const val MAX_BIND_QTY = 99

/**
 * 可绑定的材料类耗材：编码 → 「名称（规格）」标签。
 */
fun List<Consumable>.linkableLabels(): List<Pair<String, String>> =
    filter { it.category == ConsumableCategory.Material }
        .map { it.code to "${it.name}（${it.spec}）" }
