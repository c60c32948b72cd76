/*
 * Maps security DTOs to domain types. Audit and session entries copy fields positionally, while
 * the profile turns the password timestamp into display text.
 */
package com.sollato.hdis.data.security.mapper

import com.sollato.hdis.data.security.remote.dto.AuditLogDto
import com.sollato.hdis.data.security.remote.dto.SecurityProfileDto
import com.sollato.hdis.data.security.remote.dto.UserSessionDto
import com.sollato.hdis.domain.security.AuditLogEntry
import com.sollato.hdis.domain.security.SecurityProfile
import com.sollato.hdis.domain.security.UserSession

/**
 * take(10) keeps the first ten characters, the yyyy-MM-dd part of the format noted on the DTO. A
 * null timestamp gives 从未修改.
 */
fun SecurityProfileDto.toDomain(): SecurityProfile = SecurityProfile(
    twoFactorEnabled = twoFactorEnabled,
    passwordUpdatedText = passwordUpdatedAt?.let { "上次修改：${it.take(10)}" } ?: "从未修改",
    confirmCodeSet = confirmCodeSet,
)

fun AuditLogDto.toDomain(): AuditLogEntry = AuditLogEntry(action, time, detail, clientIp)

fun UserSessionDto.toDomain(): UserSession = UserSession(deviceName, current, loginTime, clientIp)
