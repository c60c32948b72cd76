/*
 * Implements the role repository over RoleAdminApi. Each method runs one API call through
 * safeApiCall. Listing maps the DTOs to ManagedRole and orders them by sort, while the three
 * writes reduce any success to Unit through unit(). Failures are passed on unchanged.
 */
package com.sollato.hdis.data.role.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.role.mapper.toDomain
import com.sollato.hdis.data.role.mapper.toRequest
import com.sollato.hdis.data.role.remote.RoleAdminApi
import com.sollato.hdis.domain.role.model.CreateRoleInput
import com.sollato.hdis.domain.role.model.ManagedRole
import com.sollato.hdis.domain.role.model.UpdateRoleInput
import com.sollato.hdis.domain.role.repository.RoleAdminRepository
import javax.inject.Inject

class RoleAdminRepositoryImpl @Inject constructor(
    private val api: RoleAdminApi,
) : RoleAdminRepository {

    override suspend fun listRoles(): AppResult<List<ManagedRole>> =
        when (val r = safeApiCall { api.listRoles() }) {
            is AppResult.Success -> AppResult.Success(r.data.orEmpty().map { it.toDomain() }.sortedBy { it.sort })
            is AppResult.Failure -> r
        }

    override suspend fun createRole(input: CreateRoleInput): AppResult<Unit> =
        safeApiCall { api.createRole(input.toRequest()) }.unit()

    override suspend fun updateRole(id: String, input: UpdateRoleInput): AppResult<Unit> =
        safeApiCall { api.updateRole(id, input.toRequest()) }.unit()

    override suspend fun deleteRole(id: String): AppResult<Unit> =
        safeApiCall { api.deleteRole(id) }.unit()

    /**
     * Failure is AppResult<Nothing>, so the same object is returned as AppResult<Unit> without
     * rewrapping.
     */
    private fun AppResult<*>.unit(): AppResult<Unit> = when (this) {
        is AppResult.Success -> AppResult.Success(Unit)
        is AppResult.Failure -> this
    }
}
