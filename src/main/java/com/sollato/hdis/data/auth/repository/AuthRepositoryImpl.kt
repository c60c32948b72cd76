/*
 * Auth repository built on AuthApi and SessionStore. Every network call goes through safeApiCall,
 * which yields an AppResult, and failures are returned as they are. Successful logins and session
 * refreshes write the user to the store as JSON text, using the same Json instance that
 * currentUser reads it back with. The stored text and the exposed user therefore stay in one
 * format.
 */
package com.sollato.hdis.data.auth.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.datastore.SessionStore
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.auth.remote.AuthApi
import com.sollato.hdis.data.auth.remote.dto.LoginRequest
import com.sollato.hdis.data.auth.remote.dto.UpdatePhoneRequest
import com.sollato.hdis.domain.model.DeploymentSite
import com.sollato.hdis.domain.model.User
import com.sollato.hdis.domain.model.UserProfile
import com.sollato.hdis.domain.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

class AuthRepositoryImpl @Inject constructor(
    private val authApi: AuthApi,
    private val sessionStore: SessionStore,
) : AuthRepository {

    /**
     * ignoreUnknownKeys lets stored or received JSON with extra fields still decode into User.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Emits null while no session is stored. Otherwise it decodes the saved user JSON on each
     * session emission.
     */
    override val currentUser: Flow<User?> =
        sessionStore.session.map { s -> s?.let { json.decodeFromString(User.serializer(), it.userJson) } }

    override suspend fun login(tenantCode: String, username: String, password: String): AppResult<User> =
        when (val r = safeApiCall { authApi.login(LoginRequest(tenantCode, username, password)) }) {
            is AppResult.Success -> {
                val user = r.data.user
                // Saves the token, the tenant code the user entered and the user JSON together
                // before returning the user.
                sessionStore.save(r.data.token, tenantCode, json.encodeToString(User.serializer(), user))
                AppResult.Success(user)
            }
            is AppResult.Failure -> r
        }

    override suspend fun logout() {
        // The call's result is discarded, so a Failure still goes on to clear the local session.
        safeApiCall { authApi.logout() }
        sessionStore.clear()
    }

    override suspend fun refreshSession(): AppResult<User> =
        when (val r = safeApiCall { authApi.me() }) {
            is AppResult.Success -> {
                // The fresh user is written back as JSON in the format currentUser decodes.
                sessionStore.updateUserJson(json.encodeToString(User.serializer(), r.data))
                r
            }
            is AppResult.Failure -> r
        }

    override suspend fun getMyProfile(): AppResult<UserProfile> =
        when (val r = safeApiCall { authApi.profile() }) {
            is AppResult.Success -> with(r.data) {
                // A missing phone becomes an empty string in the domain profile.
                AppResult.Success(UserProfile(id, username, name, phone.orEmpty(), roleNames, orgName))
            }
            is AppResult.Failure -> r
        }

    /**
     * Any success payload is discarded and mapped to Unit.
     */
    override suspend fun updateMyPhone(phone: String): AppResult<Unit> =
        when (val r = safeApiCall { authApi.updatePhone(UpdatePhoneRequest(phone)) }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> r
        }

    override suspend fun getDeploymentSite(): AppResult<DeploymentSite> =
        when (val r = safeApiCall { authApi.site() }) {
            is AppResult.Success -> AppResult.Success(DeploymentSite(r.data.tenantCode, r.data.tenantName))
            is AppResult.Failure -> r
        }
}
