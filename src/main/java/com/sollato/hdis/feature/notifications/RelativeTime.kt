/*
 * Turns a stored "yyyy-MM-dd HH:mm:ss" string into a short Chinese relative label by bucketing the
 * seconds elapsed up to now. Times a week or more old fall back to a month-day date with no year.
 */
package com.sollato.hdis.feature.notifications

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

private const val SECONDS_PER_MINUTE = 60L
private const val SECONDS_PER_HOUR = 3_600L
private const val SECONDS_PER_DAY = 86_400L
private const val DAYS_THRESHOLD = 7L

private val FULL_FORMATTER: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
private val SHORT_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("MM-dd")

/**
 * 将 "yyyy-MM-dd HH:mm:ss" 字符串格式化为相对时间。
 * - <1min  -> "刚刚"
 * - <1h    -> "N 分钟前"
 * - <24h   -> "N 小时前"
 * - <7d    -> "N 天前"
 * - else   -> "MM-dd"
 * 空白输入返回空字符串；解析失败时回退为原始字符串。
 */
fun relativeTime(raw: String, now: LocalDateTime = LocalDateTime.now()): String {
    if (raw.isBlank()) return ""
    val parsed = try {
        LocalDateTime.parse(raw, FULL_FORMATTER)
    } catch (_: DateTimeParseException) {
        return raw
    }
    // Whole seconds from parsed to now. A future timestamp gives a negative count, which lands in
    // the first branch.
    val seconds = ChronoUnit.SECONDS.between(parsed, now)
    return when {
        seconds < SECONDS_PER_MINUTE -> "刚刚"
        seconds < SECONDS_PER_HOUR -> "${seconds / SECONDS_PER_MINUTE} 分钟前"
        // Integer division truncates: 5400 seconds fails the hour test above and gives 5400 / 3600
        // = 1, so "1 小时前".
        seconds < SECONDS_PER_DAY -> "${seconds / SECONDS_PER_HOUR} 小时前"
        seconds < DAYS_THRESHOLD * SECONDS_PER_DAY -> "${seconds / SECONDS_PER_DAY} 天前"
        else -> parsed.format(SHORT_FORMATTER)
    }
}
