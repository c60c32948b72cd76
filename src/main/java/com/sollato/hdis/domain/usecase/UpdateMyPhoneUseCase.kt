/*
 * Trims surrounding whitespace from the new phone number before sending it. An all-blank input
 * therefore arrives as an empty string.
 */
package com.sollato.hdis.domain.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.repository.AuthRepository
import javax.inject.Inject

class UpdateMyPhoneUseCase @Inject constructor(
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke(phone: String): AppResult<Unit> = authRepository.updateMyPhone(phone.trim())
}
