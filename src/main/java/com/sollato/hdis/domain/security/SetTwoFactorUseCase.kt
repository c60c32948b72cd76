/*
 * Turns two-step verification on or off for the signed-in user through
 * SecurityRepository.setTwoFactor.
 */
package com.sollato.hdis.domain.security

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 开关二步验证。 */
class SetTwoFactorUseCase @Inject constructor(
    private val repository: SecurityRepository,
) {
    suspend operator fun invoke(enabled: Boolean): AppResult<Unit> = repository.setTwoFactor(enabled)
}
