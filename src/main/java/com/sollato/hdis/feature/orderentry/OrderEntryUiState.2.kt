package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.OrderTemplate

/** 下单编目的过滤逻辑：按名称、编码（耗材与模板另含拼音）做不区分大小写的包含匹配；空白查询全部命中。 */

private fun ChargeItem.matches(query: String): Boolean {
    // A blank query, including whitespace only, matches every item, so an empty search shows the
    // whole catalog.
    if (query.isBlank()) return true
    // Both sides are lowercased, so matching ignores case and finds the query anywhere in the
    // field.
    val q = query.lowercase()
    return name.lowercase().contains(q) || code.lowercase().contains(q)
}

private fun Consumable.matches(query: String): Boolean {
    if (query.isBlank()) return true
    val q = query.lowercase()
    return name.lowercase().contains(q) || code.lowercase().contains(q) || pinyin.lowercase().contains(q)
}

private fun OrderTemplate.matches(query: String): Boolean {
    if (query.isBlank()) return true
    val q = query.lowercase()
    return name.lowercase().contains(q) || code.lowercase().contains(q) || pinyin.lowercase().contains(q)
}
