/*
 * Non-suspending pass-through that clears the stored server URL and returns whatever clearUrl
 * returns.
 */
package com.sollato.hdis.domain.usecase

import com.sollato.hdis.domain.repository.ServerConfigRepository
import javax.inject.Inject

class ClearServerUrlUseCase @Inject constructor(
    private val repository: ServerConfigRepository,
) {
    operator fun invoke() = repository.clearUrl()
}
