/*
 * Serializable wire shapes for a notification and for the unread-count reply. In the notification,
 * only id and title lack defaults, so JSON missing any other key still decodes. The count field in
 * the unread reply is required.
 */
package com.sollato.hdis.data.notification.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class NotificationDto(
    val id: String,
    val title: String,
    val content: String = "",
    val read: Boolean = false,
    val createdTime: String = "",
    /** DANGER / WARN / OK / INFO */
    val level: String = "INFO",
    val route: String? = null,
)

@Serializable
data class UnreadCountDto(val count: Int)
