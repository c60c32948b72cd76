/*
 * Sends the edited UserDraft for the given account id. Per the draft's contract, a null password
 * keeps the existing one.
 */
package com.sollato.hdis.domain.userrole.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.userrole.model.UserDraft
import com.sollato.hdis.domain.userrole.repository.UserRoleRepository
import javax.inject.Inject

class UpdateUserUseCase @Inject constructor(
    private val userRoleRepository: UserRoleRepository,
) {
    suspend operator fun invoke(id: String, draft: UserDraft): AppResult<Unit> = userRoleRepository.updateUser(id, draft)
}
