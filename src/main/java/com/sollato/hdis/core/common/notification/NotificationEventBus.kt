/*
 * One shared hot flow: notifyChanged tries a non-suspending emit into a one-slot buffer, so a
 * burst of calls may reach a slow collector as a single signal.
 */
package com.sollato.hdis.core.common.notification

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** 通知已读状态变化，供未读角标刷新。不重放。 */
@Singleton
class NotificationEventBus @Inject constructor() {

    private val _changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val changes: SharedFlow<Unit> = _changes.asSharedFlow()

    fun notifyChanged() {
        _changes.tryEmit(Unit)
    }
}
