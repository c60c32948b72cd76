/*
 * Synchronous pass-through that saves a URL as given, untrimmed. On success the AppResult carries
 * a String whose meaning the repository defines.
 */
package com.sollato.hdis.domain.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.repository.ServerConfigRepository
import javax.inject.Inject

class SaveServerUrlUseCase @Inject constructor(
    private val repository: ServerConfigRepository,
) {
    operator fun invoke(url: String): AppResult<String> = repository.saveUrl(url)
}
