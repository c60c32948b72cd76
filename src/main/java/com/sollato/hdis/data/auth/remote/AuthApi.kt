/*
 * Retrofit declarations for sign-in, sign-out, the current user, the profile and phone number, and
 * the deployment-site lookup. Each is a suspend call whose payload comes wrapped in ApiResponse.
 * Calls with no useful payload declare JsonElement?, so any data field, or none, decodes.
 */
package com.sollato.hdis.data.auth.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.auth.remote.dto.DeploymentSiteDto
import com.sollato.hdis.data.auth.remote.dto.LoginRequest
import com.sollato.hdis.data.auth.remote.dto.LoginResponseDto
import com.sollato.hdis.data.auth.remote.dto.UpdatePhoneRequest
import com.sollato.hdis.data.auth.remote.dto.UserProfileDto
import com.sollato.hdis.domain.model.User
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface AuthApi {
    @POST("api/auth/login")
    suspend fun login(@Body body: LoginRequest): ApiResponse<LoginResponseDto>

    @POST("api/auth/logout")
    suspend fun logout(): ApiResponse<JsonElement?>

    /**
     * Returns the domain User directly; AuthRepositoryImpl re-serializes it into the stored
     * session.
     */
    @GET("api/auth/me")
    suspend fun me(): ApiResponse<User>

    @GET("api/auth/profile")
    suspend fun profile(): ApiResponse<UserProfileDto>

    @PUT("api/auth/profile/phone")
    suspend fun updatePhone(@Body body: UpdatePhoneRequest): ApiResponse<JsonElement?>

    @GET("api/site")
    suspend fun site(): ApiResponse<DeploymentSiteDto>
}
