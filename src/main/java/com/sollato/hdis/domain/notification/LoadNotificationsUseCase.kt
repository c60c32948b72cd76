/*
 * Returns the repository's notification list unchanged, with no filtering or re-sorting at this
 * layer.
 */
package com.sollato.hdis.domain.notification

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 本人通知（新在前）。 */
class LoadNotificationsUseCase @Inject constructor(
    private val repository: NotificationRepository,
) {
    suspend operator fun invoke(): AppResult<List<Notification>> = repository.list()
}
