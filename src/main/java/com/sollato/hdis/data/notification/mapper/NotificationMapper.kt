/*
 * Converts a notification DTO into the domain Notification. It copies most fields directly, turns
 * the level string into an enum, and reduces a blank route to null.
 */
package com.sollato.hdis.data.notification.mapper

import com.sollato.hdis.data.notification.remote.dto.NotificationDto
import com.sollato.hdis.domain.notification.Notification
import com.sollato.hdis.domain.notification.NotificationLevel

fun NotificationDto.toDomain(): Notification = Notification(
    id = id,
    title = title,
    content = content,
    isRead = read,
    createdTime = createdTime,
    level = when (level.uppercase()) {
        "DANGER" -> NotificationLevel.Danger
        "WARN" -> NotificationLevel.Warn
        "OK" -> NotificationLevel.Ok
        else -> NotificationLevel.Info
    },
    route = route?.takeIf { it.isNotBlank() },
)
