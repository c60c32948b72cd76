/*
 * Runs one cancellable delay job that calls onTimeout after the set idle period. Each timeout
 * change or activity report restarts the delay, and stop cancels it.
 */
package com.sollato.hdis

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.ranges.coerceAtLeast

/**
 * 在 [scope] 内运行的无操作自动锁定计时器。
 * 调度通过取消上一个子任务实现。
 */
internal class InactivityAutoLock(
    private val scope: CoroutineScope,
    private val onTimeout: suspend () -> Unit,
) {
    private var timerJob: Job? = null
    private var timeoutMillis: Long = 0L

    fun setTimeoutMinutes(minutes: Int) {
        // Negative minutes become 0, which disables the timer; multiplying by the Long constant
        // keeps the result a Long, so 5 gives 300000.
        timeoutMillis =
            minutes.coerceAtLeast(0) * MILLIS_PER_MINUTE
        reschedule()
    }

    fun onUserActivity() {
        reschedule()
    }

    fun stop() {
        timerJob?.cancel()
        timerJob = null
    }

    private fun reschedule() {
        // Cancelling first keeps at most one pending timeout.
        timerJob?.cancel()
        val ms = timeoutMillis
        if (ms <= 0L) {
            timerJob = null
            return
        }

        timerJob = scope.launch {
            delay(ms)
            onTimeout()
        }
    }

    private companion object {
        const val MILLIS_PER_MINUTE = 60_000L
    }
}
