/*
 * Declares the account security operations for the signed-in user. Each suspends and returns an
 * AppResult; terminateOtherSessions reports how many sessions it ended, for example 2.
 */
package com.sollato.hdis.domain.security

import com.sollato.hdis.core.common.result.AppResult

interface SecurityRepository {
    suspend fun getProfile(): AppResult<SecurityProfile>

    suspend fun changePassword(oldPassword: String, newPassword: String): AppResult<Unit>

    suspend fun setTwoFactor(enabled: Boolean): AppResult<Unit>

    suspend fun listAuditLogs(): AppResult<List<AuditLogEntry>>

    suspend fun listSessions(): AppResult<List<UserSession>>

    /** 终止本人的其他会话，返回终止数。 */
    suspend fun terminateOtherSessions(): AppResult<Int>
}
