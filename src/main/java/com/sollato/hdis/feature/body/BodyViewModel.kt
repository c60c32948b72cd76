package com.sollato.hdis.feature.body

import java.time.format.DateTimeFormatter
import kotlin.math.roundToLong

/** 把一个浮点数格式化为不超过 1 位小数的字符串。 */
private fun fmt1(value: Double): String = ((value * DECIMAL_SCALE).roundToLong() / DECIMAL_SCALE).toString()

/**
 * A scale of 10.0 keeps one decimal and rounds half up: 7.25 becomes 72.5, then 73, then 7.3.
 */
private const val DECIMAL_SCALE = 10.0
private const val SEARCH_DEBOUNCE_MS = 300L

private val CHECK_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
private val CLOCK_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
