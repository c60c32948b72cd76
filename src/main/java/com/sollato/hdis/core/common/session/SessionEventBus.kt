/*
 * Carries session-expiry signals to whoever is collecting events at that moment. With no active
 * collector the signal is dropped rather than held, so a later subscriber never sees it.
 */
package com.sollato.hdis.core.common.session

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** 会话过期事件（带 token 的请求收到 401）。不重放：只通知当时的订阅者。 */
@Singleton
class SessionEventBus @Inject constructor() {

    private val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val events: SharedFlow<Unit> = _events.asSharedFlow()

    /** 可在 OkHttp 线程调用，不挂起；缓冲已满时丢弃（同一事件已在途）。 */
    fun notifySessionExpired() {
        _events.tryEmit(Unit)
    }
}
