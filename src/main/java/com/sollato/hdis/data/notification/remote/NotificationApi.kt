/*
 * Retrofit declarations for the notification endpoints: read the list, mark one or all
 * notifications read, and read the unread count. Every method is a suspend call returning the
 * ApiResponse envelope. The mark-read calls type their payload as an optional JsonElement, which
 * the repository discards. The paths have no leading slash, so Retrofit resolves them against the
 * base URL.
 */
package com.sollato.hdis.data.notification.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.notification.remote.dto.NotificationDto
import com.sollato.hdis.data.notification.remote.dto.UnreadCountDto
import kotlinx.serialization.json.JsonElement
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface NotificationApi {
    @GET("api/notifications")
    suspend fun list(): ApiResponse<List<NotificationDto>>

    @POST("api/notifications/{id}/read")
    suspend fun markRead(@Path("id") id: String): ApiResponse<JsonElement?>

    @POST("api/notifications/read-all")
    suspend fun markAllRead(): ApiResponse<JsonElement?>

    @GET("api/notifications/unread-count")
    suspend fun unreadCount(): ApiResponse<UnreadCountDto>
}
