/*
 * Suspending pass-through to AuthRepository.logout. It returns whatever logout returns.
 */
package com.sollato.hdis.domain.usecase

import com.sollato.hdis.domain.repository.AuthRepository
import javax.inject.Inject

class LogoutUseCase @Inject constructor(
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke() = authRepository.logout()
}
