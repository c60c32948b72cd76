/*
 * Deletes a role by its id through RoleAdminRepository.deleteRole. The server refuses roles that
 * are still assigned to users.
 */
package com.sollato.hdis.domain.role.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.role.repository.RoleAdminRepository
import javax.inject.Inject

class DeleteRoleUseCase @Inject constructor(
    private val repository: RoleAdminRepository,
) {
    suspend operator fun invoke(id: String): AppResult<Unit> = repository.deleteRole(id)
}
