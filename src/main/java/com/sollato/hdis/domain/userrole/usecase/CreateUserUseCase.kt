/*
 * Forwards the UserDraft to createUser unchanged. Unlike UpdateMyPhoneUseCase, it applies no
 * trimming or validation to the username, name or phone.
 */
package com.sollato.hdis.domain.userrole.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.userrole.model.UserDraft
import com.sollato.hdis.domain.userrole.repository.UserRoleRepository
import javax.inject.Inject

class CreateUserUseCase @Inject constructor(
    private val userRoleRepository: UserRoleRepository,
) {
    suspend operator fun invoke(draft: UserDraft): AppResult<Unit> = userRoleRepository.createUser(draft)
}
