package com.sollato.hdis.domain.security

/** 本人账号安全概况。 */
data class SecurityProfile(
    val twoFactorEnabled: Boolean,
    /** 如「上次修改：2024-05-01」。 */
    val passwordUpdatedText: String,
    val confirmCodeSet: Boolean,
)

/** 本人操作日志一条。 */
data class AuditLogEntry(
    val actionLabel: String,
    val timeText: String,
    val detail: String,
    val clientIp: String?,
)

/** 本人的一个在线会话。 */
data class UserSession(
    val deviceName: String,
    /** 是否为本机当前会话。 */
    val current: Boolean,
    val loginTimeText: String,
    val clientIp: String?,
)
