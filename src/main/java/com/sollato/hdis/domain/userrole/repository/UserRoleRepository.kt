/*
 * Contract for the authorization page: list accounts and assignable roles, read and wholly replace
 * a user's role ids, and create, update or delete accounts from a UserDraft. Every call suspends
 * and returns AppResult.
 */
package com.sollato.hdis.domain.userrole.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.role.model.ManagedRole
import com.sollato.hdis.domain.userrole.model.UserAccount
import com.sollato.hdis.domain.userrole.model.UserDraft

interface UserRoleRepository {
    suspend fun listUsers(): AppResult<List<UserAccount>>

    /** 可分配给用户的角色（已启用的）。 */
    suspend fun listAssignableRoles(): AppResult<List<ManagedRole>>

    suspend fun getUserRoleIds(userId: String): AppResult<List<String>>

    /** 以 [roleIds] 整体替换该用户的角色。 */
    suspend fun assignUserRoles(userId: String, roleIds: List<String>): AppResult<Unit>

    suspend fun createUser(draft: UserDraft): AppResult<Unit>

    suspend fun updateUser(id: String, draft: UserDraft): AppResult<Unit>

    suspend fun deleteUser(id: String): AppResult<Unit>
}
