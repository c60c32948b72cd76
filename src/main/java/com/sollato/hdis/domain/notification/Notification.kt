/*
 * Models an in-app notification and its severity level.
 */
package com.sollato.hdis.domain.notification

/** 站内通知。 */
data class Notification(
    val id: String,
    val title: String,
    val content: String,
    val isRead: Boolean,
    /** yyyy-MM-dd HH:mm:ss */
    val createdTime: String,
    val level: NotificationLevel,
    /** 点击后跳转的路由（如 `#/queue`），无则不跳转。 */
    val route: String?,
)

/**
 * Declared in the order Danger, Warn, Ok, Info, and each value's ordinal follows that order.
 */
enum class NotificationLevel { Danger, Warn, Ok, Info }
