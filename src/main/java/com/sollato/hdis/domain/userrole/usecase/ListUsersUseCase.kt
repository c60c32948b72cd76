/*
 * Loads all accounts from UserRoleRepository. No filtering happens here; UserAccount.matches
 * provides the text filter.
 */
package com.sollato.hdis.domain.userrole.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.userrole.model.UserAccount
import com.sollato.hdis.domain.userrole.repository.UserRoleRepository
import javax.inject.Inject

class ListUsersUseCase @Inject constructor(
    private val repository: UserRoleRepository,
) {
    suspend operator fun invoke(): AppResult<List<UserAccount>> = repository.listUsers()
}
