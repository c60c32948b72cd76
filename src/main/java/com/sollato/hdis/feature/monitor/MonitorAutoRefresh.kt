/*
 * Runs a never-ending polling loop for monitor data.
 */
package com.sollato.hdis.feature.monitor

import kotlinx.coroutines.delay

/**
 * 每隔 [intervalMs] 毫秒调用一次 `viewModel.refresh()`，直到所在协程被取消。
 */
suspend fun refreshMonitorLoop(viewModel: MonitorViewModel, intervalMs: Long = 15_000L) {
    while (true) {
        // Waiting before refreshing means nothing is refreshed at start.
        delay(intervalMs)
        viewModel.refresh()
    }
}
