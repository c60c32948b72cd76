/*
 * Marks every notification as read in a single repository call and reports success or failure as
 * an AppResult.
 */
package com.sollato.hdis.domain.notification

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 全部标记为已读。 */
class MarkAllNotificationsReadUseCase @Inject constructor(
    private val repository: NotificationRepository,
) {
    suspend operator fun invoke(): AppResult<Unit> = repository.markAllRead()
}
