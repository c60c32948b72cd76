/*
 * Implements the domain notification repository on top of NotificationApi. Each method runs its
 * request inside safeApiCall and switches on the AppResult it gets back. On Success the payload
 * becomes the domain shape: a mapped list, Unit, or the bare count. On Failure the same failure
 * object is returned unchanged. The class holds no state besides the API, so every call issues a
 * fresh request.
 */
package com.sollato.hdis.data.notification.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.notification.mapper.toDomain
import com.sollato.hdis.data.notification.remote.NotificationApi
import com.sollato.hdis.domain.notification.Notification
import com.sollato.hdis.domain.notification.NotificationRepository
import javax.inject.Inject

class NotificationRepositoryImpl @Inject constructor(
    private val api: NotificationApi,
) : NotificationRepository {

    override suspend fun list(): AppResult<List<Notification>> =
        when (val r = safeApiCall { api.list() }) {
            is AppResult.Success -> AppResult.Success(r.data.map { it.toDomain() })
            is AppResult.Failure -> r
        }

    /**
     * The response body of a mark-read call is ignored, and success alone yields Unit. markAllRead
     * below follows the same pattern.
     */
    override suspend fun markRead(id: String): AppResult<Unit> =
        when (val r = safeApiCall { api.markRead(id) }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> r
        }

    override suspend fun markAllRead(): AppResult<Unit> =
        when (val r = safeApiCall { api.markAllRead() }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> r
        }

    /**
     * Only the count field of UnreadCountDto is kept; for example, a reply of {"count":3} becomes
     * Success(3).
     */
    override suspend fun unreadCount(): AppResult<Int> =
        when (val r = safeApiCall { api.unreadCount() }) {
            is AppResult.Success -> AppResult.Success(r.data.count)
            is AppResult.Failure -> r
        }
}
