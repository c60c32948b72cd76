/*
 * Loads the editable roles for the role management page through RoleAdminRepository.listRoles and
 * returns its AppResult unchanged.
 */
package com.sollato.hdis.domain.role.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.role.model.ManagedRole
import com.sollato.hdis.domain.role.repository.RoleAdminRepository
import javax.inject.Inject

class ListManagedRolesUseCase @Inject constructor(
    private val repository: RoleAdminRepository,
) {
    suspend operator fun invoke(): AppResult<List<ManagedRole>> = repository.listRoles()
}
