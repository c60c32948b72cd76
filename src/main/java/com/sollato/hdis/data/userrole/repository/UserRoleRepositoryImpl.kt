/*
 * Implements the user-and-role repository over the admin API. Each method runs its call through
 * safeApiCall and returns any Failure unchanged. On success, list payloads are mapped to domain
 * types, and a null list is treated as empty. Write operations discard the response body and
 * report only success or failure through the private unit helper.
 */
package com.sollato.hdis.data.userrole.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.role.mapper.toDomain
import com.sollato.hdis.data.userrole.mapper.toDomain
import com.sollato.hdis.data.userrole.mapper.toRequest
import com.sollato.hdis.data.userrole.remote.UserRoleApi
import com.sollato.hdis.data.userrole.remote.dto.UserRolesRequest
import com.sollato.hdis.domain.role.model.ManagedRole
import com.sollato.hdis.domain.userrole.model.UserAccount
import com.sollato.hdis.domain.userrole.model.UserDraft
import com.sollato.hdis.domain.userrole.repository.UserRoleRepository
import javax.inject.Inject

class UserRoleRepositoryImpl @Inject constructor(
    private val api: UserRoleApi,
) : UserRoleRepository {

    /**
     * Keeps the server's order; an empty or null list yields Success with an empty list.
     */
    override suspend fun listUsers(): AppResult<List<UserAccount>> =
        when (val r = safeApiCall { api.listUsers() }) {
            is AppResult.Success -> AppResult.Success(r.data.orEmpty().map { it.toDomain() })
            is AppResult.Failure -> r
        }

    /**
     * Roles are ordered by their sort field. sortedBy is stable, so roles with equal sort values
     * keep the server's order.
     */
    override suspend fun listAssignableRoles(): AppResult<List<ManagedRole>> =
        when (val r = safeApiCall { api.listAssignableRoles() }) {
            is AppResult.Success -> AppResult.Success(r.data.orEmpty().map { it.toDomain() }.sortedBy { it.sort })
            is AppResult.Failure -> r
        }

    override suspend fun getUserRoleIds(userId: String): AppResult<List<String>> =
        when (val r = safeApiCall { api.getUserRoleIds(userId) }) {
            is AppResult.Success -> AppResult.Success(r.data.orEmpty())
            is AppResult.Failure -> r
        }

    /**
     * The payload is ignored, so any successful response becomes Success(Unit).
     */
    override suspend fun assignUserRoles(userId: String, roleIds: List<String>): AppResult<Unit> =
        safeApiCall { api.assignUserRoles(userId, UserRolesRequest(roleIds)) }.unit()

    override suspend fun createUser(draft: UserDraft): AppResult<Unit> =
        safeApiCall { api.createUser(draft.toRequest()) }.unit()

    override suspend fun updateUser(id: String, draft: UserDraft): AppResult<Unit> =
        safeApiCall { api.updateUser(id, draft.toRequest()) }.unit()

    override suspend fun deleteUser(id: String): AppResult<Unit> =
        safeApiCall { api.deleteUser(id) }.unit()

    /**
     * Re-types any result as AppResult<Unit>. A success of any payload becomes Success(Unit), and
     * a Failure is returned as the same object, so its error details are kept.
     */
    private fun AppResult<*>.unit(): AppResult<Unit> = when (this) {
        is AppResult.Success -> AppResult.Success(Unit)
        is AppResult.Failure -> this
    }
}
