/*
 * Counts unread notifications by delegating to the notification repository; the count comes back
 * wrapped in an AppResult.
 */
package com.sollato.hdis.domain.notification

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 未读通知数（顶栏提示点）。 */
class GetUnreadCountUseCase @Inject constructor(
    private val repository: NotificationRepository,
) {
    suspend operator fun invoke(): AppResult<Int> = repository.unreadCount()
}
