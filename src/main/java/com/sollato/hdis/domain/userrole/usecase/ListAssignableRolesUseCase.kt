/*
 * Returns the roles that may be given to users, which per the repository contract are only enabled
 * ones, straight from UserRoleRepository.
 */
package com.sollato.hdis.domain.userrole.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.role.model.ManagedRole
import com.sollato.hdis.domain.userrole.repository.UserRoleRepository
import javax.inject.Inject

class ListAssignableRolesUseCase @Inject constructor(
    private val repository: UserRoleRepository,
) {
    suspend operator fun invoke(): AppResult<List<ManagedRole>> = repository.listAssignableRoles()
}
