/*
 * Suspending pass-through that deletes the account with the given id and returns the repository's
 * AppResult without any checks.
 */
package com.sollato.hdis.domain.userrole.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.userrole.repository.UserRoleRepository
import javax.inject.Inject

class DeleteUserUseCase @Inject constructor(
    private val userRoleRepository: UserRoleRepository,
) {
    suspend operator fun invoke(id: String): AppResult<Unit> = userRoleRepository.deleteUser(id)
}
