/*
 * Sends the current and the new password to SecurityRepository.changePassword, which checks the
 * current one, and returns its AppResult.
 */
package com.sollato.hdis.domain.security

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 修改登录密码（校验原密码）。 */
class ChangePasswordUseCase @Inject constructor(
    private val repository: SecurityRepository,
) {
    suspend operator fun invoke(oldPassword: String, newPassword: String): AppResult<Unit> =
        repository.changePassword(oldPassword, newPassword)
}
