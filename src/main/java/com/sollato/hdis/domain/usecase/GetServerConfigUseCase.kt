/*
 * Reads the server configuration synchronously, with no suspension and no AppResult around the
 * value.
 */
package com.sollato.hdis.domain.usecase

import com.sollato.hdis.domain.model.ServerConfig
import com.sollato.hdis.domain.repository.ServerConfigRepository
import javax.inject.Inject

class GetServerConfigUseCase @Inject constructor(
    private val repository: ServerConfigRepository,
) {
    operator fun invoke(): ServerConfig = repository.getConfig()
}
