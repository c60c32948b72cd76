/*
 * Implements PermissionAdminRepository on top of PermissionAdminApi, running every request through
 * safeApiCall. Successful reads pass through orEmpty, so null data arrives as an empty list. The
 * assignment call reduces success to Unit. Failures are returned unchanged, and no retry wrapper
 * is applied to any call.
 */
package com.sollato.hdis.data.permission.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.permission.mapper.toDomain
import com.sollato.hdis.data.permission.remote.PermissionAdminApi
import com.sollato.hdis.data.permission.remote.dto.RolePermissionsRequest
import com.sollato.hdis.domain.permission.model.ManagedPermission
import com.sollato.hdis.domain.permission.repository.PermissionAdminRepository
import javax.inject.Inject

class PermissionAdminRepositoryImpl @Inject constructor(
    private val api: PermissionAdminApi,
) : PermissionAdminRepository {

    override suspend fun listPermissions(): AppResult<List<ManagedPermission>> =
        when (val r = safeApiCall { api.listPermissions() }) {
            is AppResult.Success -> AppResult.Success(r.data.orEmpty().map { it.toDomain() })
            is AppResult.Failure -> r
        }

    /**
     * The ids come back as plain strings and are not mapped to any domain type.
     */
    override suspend fun getRolePermissionIds(roleId: String): AppResult<List<String>> =
        when (val r = safeApiCall { api.getRolePermissionIds(roleId) }) {
            is AppResult.Success -> AppResult.Success(r.data.orEmpty())
            is AppResult.Failure -> r
        }

    /**
     * The caller's id list is wrapped in RolePermissionsRequest as it is. Duplicates are not
     * removed, and an empty list is sent as an empty JSON array.
     */
    override suspend fun assignRolePermissions(roleId: String, permissionIds: List<String>): AppResult<Unit> =
        when (val r = safeApiCall { api.assignRolePermissions(roleId, RolePermissionsRequest(permissionIds)) }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> r
        }
}
