/*
 * Passes a CreateRoleInput (code, name, sort) to RoleAdminRepository.createRole. The code cannot
 * be changed later, because UpdateRoleInput has no code field.
 */
package com.sollato.hdis.domain.role.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.role.model.CreateRoleInput
import com.sollato.hdis.domain.role.repository.RoleAdminRepository
import javax.inject.Inject

class CreateRoleUseCase @Inject constructor(
    private val repository: RoleAdminRepository,
) {
    suspend operator fun invoke(input: CreateRoleInput): AppResult<Unit> = repository.createRole(input)
}
