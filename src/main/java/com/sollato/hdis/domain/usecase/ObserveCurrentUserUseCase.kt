/*
 * Returns AuthRepository's current-user Flow without suspending. Values are nullable, so
 * collectors must handle a null user.
 */
package com.sollato.hdis.domain.usecase

import com.sollato.hdis.domain.model.User
import com.sollato.hdis.domain.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveCurrentUserUseCase @Inject constructor(
    private val authRepository: AuthRepository,
) {
    operator fun invoke(): Flow<User?> = authRepository.currentUser
}
