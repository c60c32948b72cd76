/*
 * Collects a flow inside a LaunchedEffect keyed on the flow and the lifecycle owner. Collection
 * restarts each time the lifecycle re-enters STARTED and is cancelled whenever it drops below that
 * state.
 */
package com.sollato.hdis.core.ui.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * 收集一次性事件流（Toast、导航等）；只在生命周期至少 STARTED 时收集，
 * 在主线程立即分发，避免事件在配置变化间丢失。
 */
@Composable
fun <T> ObserveAsEvents(events: Flow<T>, onEvent: (T) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberUpdatedState lets the running collector call the latest onEvent without restarting
    // the effect when the lambda changes.
    val currentOnEvent by rememberUpdatedState(onEvent)
    LaunchedEffect(events, lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            withContext(Dispatchers.Main.immediate) {
                events.collect { currentOnEvent(it) }
            }
        }
    }
}
