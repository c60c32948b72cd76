/*
 * Marks one notification as read by its id through the repository and returns its AppResult
 * unchanged.
 */
package com.sollato.hdis.domain.notification

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 标记一条为已读。 */
class MarkNotificationReadUseCase @Inject constructor(
    private val repository: NotificationRepository,
) {
    suspend operator fun invoke(id: String): AppResult<Unit> = repository.markRead(id)
}
