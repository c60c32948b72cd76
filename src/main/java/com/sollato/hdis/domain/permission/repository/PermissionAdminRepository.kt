/*
 * Declares the permission admin operations: read the permission catalog, read the permission ids
 * assigned to a role, and replace that whole set.
 */
package com.sollato.hdis.domain.permission.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.permission.model.ManagedPermission

interface PermissionAdminRepository {
    suspend fun listPermissions(): AppResult<List<ManagedPermission>>

    suspend fun getRolePermissionIds(roleId: String): AppResult<List<String>>

    /** 以 [permissionIds] 整体替换该角色的权限。 */
    suspend fun assignRolePermissions(roleId: String, permissionIds: List<String>): AppResult<Unit>
}
