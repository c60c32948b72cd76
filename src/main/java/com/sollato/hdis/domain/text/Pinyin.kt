/*
 * Derives an initials code from mixed Chinese text using pinyin4j. It appends at most one
 * uppercase character per input character, so the output is never longer than the input.
 */
package com.sollato.hdis.domain.text

import net.sourceforge.pinyin4j.PinyinHelper

/**
 * 拼音首字母码（大写），如「透析器」→ "TXQ"。汉字取第一个读音的首字母，
 * 字母与数字原样保留（字母转大写），其他字符跳过。
 */
fun String.pinyinInitials(): String = buildString {
    for (ch in this@pinyinInitials) {
        when {
            ch.isLetterOrDigit() && ch.code < 128 -> append(ch.uppercaseChar())
            else -> PinyinHelper.toHanyuPinyinStringArray(ch)?.firstOrNull()?.firstOrNull()
                ?.let { append(it.uppercaseChar()) }
        }
    }
}
