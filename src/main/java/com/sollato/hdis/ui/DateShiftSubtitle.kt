/*
 * Builds a live main-screen subtitle from the system clock: the date, a weekday label and the
 * current dialysis shift. The composable recomputes the text, then sleeps until the next minute
 * boundary, so date and shift changes appear within about a minute.
 */
package com.sollato.hdis.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import com.sollato.hdis.domain.schedule.model.DialysisShift
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay

@Composable
fun rememberDateShiftSubtitle(): String {
    val subtitle by produceState(initialValue = currentSubtitle()) {
        while (true) {
            value = currentSubtitle()
            // The wait is recomputed from the clock on each pass, so a late wake-up does not carry
            // into later ticks.
            delay(millisToNextMinuteTick())
        }
    }
    return subtitle
}

private val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
private val WEEKDAYS = listOf("一", "二", "三", "四", "五", "六", "日")

private const val AFTERNOON_START_HOUR = 13
private const val EVENING_START_HOUR = 19
private const val MIN_SUBTITLE_TICK_MS = 1000L

private fun currentSubtitle(): String {
    val now = LocalDateTime.now()
    val date = now.toLocalDate()
    return "${date.format(DATE_FORMAT)} ${weekdayLabel(date)} · ${currentShift(now.hour).label}"
}

/**
 * Hours 0–12 give Morning, 13–18 Afternoon and 19–23 Evening, so 18:59 is still Afternoon.
 */
private fun currentShift(hour: Int): DialysisShift =
    if (hour < AFTERNOON_START_HOUR) DialysisShift.Morning
    else if (hour < EVENING_START_HOUR) DialysisShift.Afternoon
    else DialysisShift.Evening

/**
 * dayOfWeek.value runs 1 for Monday to 7 for Sunday, so subtracting one gives indexes 0 to 6.
 */
private fun weekdayLabel(date: LocalDate): String = "周${WEEKDAYS[date.dayOfWeek.value - 1]}"

/**
 * Wake up at the next wall-clock minute, so the date and the shift (whose
 * boundaries are 13:00, 19:00 and midnight) update promptly. Never waits
 * less than [MIN_SUBTITLE_TICK_MS].
 */
private fun millisToNextMinuteTick(): Long {
    val now = LocalDateTime.now()
    val nextMinute = now.plusMinutes(1).withSecond(0).withNano(0)
    // At 10:15:59.800 the gap is 200 ms, which the floor raises to 1000 ms.
    return Duration.between(now, nextMinute).toMillis().coerceAtLeast(MIN_SUBTITLE_TICK_MS)
}
