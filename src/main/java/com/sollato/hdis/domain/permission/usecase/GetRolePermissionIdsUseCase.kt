/*
 * Reads the ids of the permissions assigned to one role and returns the repository's AppResult
 * unchanged.
 */
package com.sollato.hdis.domain.permission.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.permission.repository.PermissionAdminRepository
import javax.inject.Inject

class GetRolePermissionIdsUseCase @Inject constructor(
    private val repository: PermissionAdminRepository,
) {
    suspend operator fun invoke(roleId: String): AppResult<List<String>> = repository.getRolePermissionIds(roleId)
}
