/*
 * Declares role administration: list, create, update and delete, each suspending and returning an
 * AppResult. Updates carry no code, because a role's code is fixed once it is created.
 */
package com.sollato.hdis.domain.role.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.role.model.CreateRoleInput
import com.sollato.hdis.domain.role.model.ManagedRole
import com.sollato.hdis.domain.role.model.UpdateRoleInput

interface RoleAdminRepository {
    suspend fun listRoles(): AppResult<List<ManagedRole>>

    suspend fun createRole(input: CreateRoleInput): AppResult<Unit>

    suspend fun updateRole(id: String, input: UpdateRoleInput): AppResult<Unit>

    /** 已分配给用户的角色由服务端拒绝删除。 */
    suspend fun deleteRole(id: String): AppResult<Unit>
}
