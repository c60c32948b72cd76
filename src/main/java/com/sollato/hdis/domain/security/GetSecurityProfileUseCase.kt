/*
 * Loads the two-factor state, the password change text and whether a confirm code is set, through
 * SecurityRepository.getProfile.
 */
package com.sollato.hdis.domain.security

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 账号安全概况。 */
class GetSecurityProfileUseCase @Inject constructor(
    private val repository: SecurityRepository,
) {
    suspend operator fun invoke(): AppResult<SecurityProfile> = repository.getProfile()
}
