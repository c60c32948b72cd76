/*
 * Implements SecurityRepository over SecurityApi, wrapping each call in safeApiCall and matching
 * on its result inline. Success data is mapped to domain types or reduced to Unit or a count, and
 * Failure is returned unchanged. Passwords are only placed in ChangePasswordRequest and are not
 * stored by this class.
 */
package com.sollato.hdis.data.security

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.security.mapper.toDomain
import com.sollato.hdis.data.security.remote.SecurityApi
import com.sollato.hdis.data.security.remote.dto.ChangePasswordRequest
import com.sollato.hdis.data.security.remote.dto.TwoFactorRequest
import com.sollato.hdis.domain.security.AuditLogEntry
import com.sollato.hdis.domain.security.SecurityProfile
import com.sollato.hdis.domain.security.SecurityRepository
import com.sollato.hdis.domain.security.UserSession
import javax.inject.Inject

class SecurityRepositoryImpl @Inject constructor(
    private val api: SecurityApi,
) : SecurityRepository {

    override suspend fun getProfile(): AppResult<SecurityProfile> =
        when (val r = safeApiCall { api.profile() }) {
            is AppResult.Success -> AppResult.Success(r.data.toDomain())
            is AppResult.Failure -> r
        }

    /**
     * Success carries no data because the envelope body is dropped, so callers learn only success
     * or the Failure's AppError.
     */
    override suspend fun changePassword(oldPassword: String, newPassword: String): AppResult<Unit> =
        when (val r = safeApiCall { api.changePassword(ChangePasswordRequest(oldPassword, newPassword)) }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> r
        }

    override suspend fun setTwoFactor(enabled: Boolean): AppResult<Unit> =
        when (val r = safeApiCall { api.setTwoFactor(TwoFactorRequest(enabled)) }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> r
        }

    override suspend fun listAuditLogs(): AppResult<List<AuditLogEntry>> =
        when (val r = safeApiCall { api.auditLogs() }) {
            is AppResult.Success -> AppResult.Success(r.data.map { it.toDomain() })
            is AppResult.Failure -> r
        }

    override suspend fun listSessions(): AppResult<List<UserSession>> =
        when (val r = safeApiCall { api.sessions() }) {
            is AppResult.Success -> AppResult.Success(r.data.map { it.toDomain() })
            is AppResult.Failure -> r
        }

    /**
     * Returns the response's terminated field, for example 3 when three other sessions ended. The
     * count comes from the server and is not recomputed here.
     */
    override suspend fun terminateOtherSessions(): AppResult<Int> =
        when (val r = safeApiCall { api.terminateOtherSessions() }) {
            is AppResult.Success -> AppResult.Success(r.data.terminated)
            is AppResult.Failure -> r
        }
}
