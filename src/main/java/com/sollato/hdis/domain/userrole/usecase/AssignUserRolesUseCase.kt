/*
 * Passes the full role-id list through unchanged. Because the repository replaces roles wholesale,
 * an empty list removes every role from the user.
 */
package com.sollato.hdis.domain.userrole.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.userrole.repository.UserRoleRepository
import javax.inject.Inject

class AssignUserRolesUseCase @Inject constructor(
    private val repository: UserRoleRepository,
) {
    suspend operator fun invoke(userId: String, roleIds: List<String>): AppResult<Unit> =
        repository.assignUserRoles(userId, roleIds)
}
