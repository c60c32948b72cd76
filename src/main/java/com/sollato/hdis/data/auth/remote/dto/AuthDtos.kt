/*
 * Serializable request and response bodies for the auth API. Profile fields missing from the JSON
 * take their defaults: a null phone, no role names and an empty org name. The login response
 * reuses the domain User type.
 */
package com.sollato.hdis.data.auth.remote.dto

import com.sollato.hdis.domain.model.User
import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(val tenantCode: String, val username: String, val password: String)

@Serializable
data class LoginResponseDto(val token: String, val user: User)

@Serializable
data class UserProfileDto(
    val id: String,
    val username: String,
    val name: String,
    val phone: String? = null,
    val roleNames: List<String> = emptyList(),
    val orgName: String = "",
)

@Serializable
data class UpdatePhoneRequest(val phone: String)

@Serializable
data class DeploymentSiteDto(val tenantCode: String, val tenantName: String)
