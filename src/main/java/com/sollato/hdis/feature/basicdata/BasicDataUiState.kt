package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.OrderTemplate
import com.sollato.hdis.domain.text.pinyinInitials

import java.util.Locale

/** 换算比例合法范围：[1, 100000]。 */
private const val CONV_RATIO_MAX = 100_000
/**
 * Bounds are inclusive: "1" and "100000" pass; "0", "1.5" and "100001" fail because toIntOrNull
 * rejects decimals.
 */
private const val CONV_RATIO_MIN = 1

/**
 * 金额合理范围：[0, 1e6]。
 */
private const val MONEY_MIN = 0.0
/**
 * Inclusive bounds: "0" and "1000000" pass, while "-0.01" and non-numeric text fail.
 */
private const val MONEY_MAX = 1_000_000.0

/**
 * 严格 `YYYY-MM-DD` 日期格式。
 */
private val DATE_RE = Regex("""\d{4}-\d{2}-\d{2}""")

/**
 * 搜索过滤（转小写后的子串匹配，含名称/编码/拼音等字段）。
 */
private fun Consumable.matches(q: String): Boolean {
    // A blank query matches every item, so clearing the search shows the full list.
    if (q.isBlank()) return true
    // Locale.ROOT keeps case folding the same on every device locale, avoiding the Turkish
    // dotted-I mismatch.
    val needle = q.lowercase(Locale.ROOT)
    return name.lowercase(Locale.ROOT).contains(needle) || code.lowercase(Locale.ROOT).contains(needle) ||
        pinyin.lowercase(Locale.ROOT).contains(needle)
}

/**
 * Batches are searched by batch, lot and consumable code instead of pinyin.
 */
private fun ConsumableBatch.matches(q: String): Boolean {
    if (q.isBlank()) return true
    val needle = q.lowercase(Locale.ROOT)
    return name.lowercase(Locale.ROOT).contains(needle) || batchNo.lowercase(Locale.ROOT).contains(needle) ||
        lotNo.lowercase(Locale.ROOT).contains(needle) || consumableCode.lowercase(Locale.ROOT).contains(needle)
}

private fun ChargeItem.matches(q: String): Boolean {
    if (q.isBlank()) return true
    val needle = q.lowercase(Locale.ROOT)
    return name.lowercase(Locale.ROOT).contains(needle) || code.lowercase(Locale.ROOT).contains(needle)
}

private fun OrderTemplate.matches(q: String): Boolean {
    if (q.isBlank()) return true
    val needle = q.lowercase(Locale.ROOT)
    return name.lowercase(Locale.ROOT).contains(needle) || code.lowercase(Locale.ROOT).contains(needle) ||
        pinyin.lowercase(Locale.ROOT).contains(needle)
}

/** 金额是否在合理范围内（[0, 1e6]）；非法/非数字 → false。 */
internal fun String.isMoneyInRange(): Boolean =
    toDoubleOrNull()?.let { it in MONEY_MIN..MONEY_MAX } ?: false

/** 换算比例是否在合法范围内（[1, 100000] 正整数）。 */
internal fun String.isConvRatioInRange(): Boolean =
    toIntOrNull()?.let { it in CONV_RATIO_MIN..CONV_RATIO_MAX } ?: false

/**
 * 是否为严格 `YYYY-MM-DD` 日期格式（正则）。
 */
internal fun String.isDateFormat(): Boolean = DATE_RE.matches(this)

/**
 * 自动派生拼音首字母建议。
 *
 * - [current] 为空或仍等于 [oldName] 的派生值（未手改）→ 按 [newName] 重新派生；
 * - 手改过 → 保留，不覆盖用户输入。
 */
internal fun derivePinyin(current: String, oldName: String, newName: String): String {
    // A value equal to the old name's initials counts as unedited and follows the new name. Any
    // other non-blank value was typed by the user and is kept.
    return if (current.isBlank() || current == oldName.pinyinInitials()) newName.pinyinInitials() else current
}
