/*
 * Logs in after trimming surrounding whitespace from the tenant code and username. The password is
 * passed exactly as typed, so leading or trailing spaces count.
 */
package com.sollato.hdis.domain.usecase

import com.sollato.hdis.domain.model.User
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.repository.AuthRepository
import javax.inject.Inject

class LoginUseCase @Inject constructor(
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke(tenantCode: String, username: String, password: String): AppResult<User> =
        authRepository.login(tenantCode.trim(), username.trim(), password)
}
