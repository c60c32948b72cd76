/*
 * Retrofit endpoints for the account's security settings: profile, password change, two-factor
 * switch, audit logs and sessions. The two settings writes use PUT with a JSON body and return an
 * untyped envelope. Ending other sessions is a bodiless POST whose data reports how many sessions
 * were ended.
 */
package com.sollato.hdis.data.security.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.security.remote.dto.AuditLogDto
import com.sollato.hdis.data.security.remote.dto.ChangePasswordRequest
import com.sollato.hdis.data.security.remote.dto.SecurityProfileDto
import com.sollato.hdis.data.security.remote.dto.TerminateSessionsDto
import com.sollato.hdis.data.security.remote.dto.TwoFactorRequest
import com.sollato.hdis.data.security.remote.dto.UserSessionDto
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface SecurityApi {
    @GET("api/security/profile")
    suspend fun profile(): ApiResponse<SecurityProfileDto>

    @PUT("api/security/password")
    suspend fun changePassword(@Body body: ChangePasswordRequest): ApiResponse<JsonElement?>

    @PUT("api/security/two-factor")
    suspend fun setTwoFactor(@Body body: TwoFactorRequest): ApiResponse<JsonElement?>

    @GET("api/security/audit-logs")
    suspend fun auditLogs(): ApiResponse<List<AuditLogDto>>

    @GET("api/security/sessions")
    suspend fun sessions(): ApiResponse<List<UserSessionDto>>

    /**
     * This call takes no body, unlike the PUT writes, and it is the only write here with a typed
     * result.
     */
    @POST("api/security/sessions/terminate-others")
    suspend fun terminateOtherSessions(): ApiResponse<TerminateSessionsDto>
}
