/*
 * Notification contract: list all, mark one or all as read, and count unread, each returning an
 * AppResult.
 */
package com.sollato.hdis.domain.notification

import com.sollato.hdis.core.common.result.AppResult

interface NotificationRepository {
    suspend fun list(): AppResult<List<Notification>>

    suspend fun markRead(id: String): AppResult<Unit>

    suspend fun markAllRead(): AppResult<Unit>

    suspend fun unreadCount(): AppResult<Int>
}
