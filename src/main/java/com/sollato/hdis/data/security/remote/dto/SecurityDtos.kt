/*
 * Wire shapes for the security endpoints. Profile fields default to false or null when absent.
 * Audit rows require action and time, session rows require deviceName, and clientIp may be null in
 * both.
 */
package com.sollato.hdis.data.security.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SecurityProfileDto(
    val twoFactorEnabled: Boolean = false,
    /** yyyy-MM-dd HH:mm:ss；从未修改为 null。 */
    val passwordUpdatedAt: String? = null,
    val confirmCodeSet: Boolean = false,
)

@Serializable
data class ChangePasswordRequest(val oldPassword: String, val newPassword: String)

@Serializable
data class TwoFactorRequest(val enabled: Boolean)

@Serializable
data class AuditLogDto(
    val action: String,
    val time: String,
    val detail: String = "",
    val clientIp: String? = null,
)

@Serializable
data class UserSessionDto(
    val deviceName: String,
    val current: Boolean = false,
    val loginTime: String = "",
    val clientIp: String? = null,
)

/**
 * terminated has no default, so a response without it fails to decode.
 */
@Serializable
data class TerminateSessionsDto(val terminated: Int)
