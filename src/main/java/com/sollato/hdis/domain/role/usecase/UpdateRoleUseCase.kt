/*
 * Sends the name, sort and enabled flag for a role id to RoleAdminRepository.updateRole. The role
 * code stays as it was created.
 */
package com.sollato.hdis.domain.role.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.role.model.UpdateRoleInput
import com.sollato.hdis.domain.role.repository.RoleAdminRepository
import javax.inject.Inject

class UpdateRoleUseCase @Inject constructor(
    private val repository: RoleAdminRepository,
) {
    suspend operator fun invoke(id: String, input: UpdateRoleInput): AppResult<Unit> = repository.updateRole(id, input)
}
