/*
 * Fetches the role ids one user currently holds, the same id form that AssignUserRolesUseCase
 * accepts.
 */
package com.sollato.hdis.domain.userrole.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.userrole.repository.UserRoleRepository
import javax.inject.Inject

class GetUserRoleIdsUseCase @Inject constructor(
    private val repository: UserRoleRepository,
) {
    suspend operator fun invoke(userId: String): AppResult<List<String>> = repository.getUserRoleIds(userId)
}
