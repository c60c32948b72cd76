/*
 * Loads the signed-in user's online sessions; the entry for this device has current set to true.
 */
package com.sollato.hdis.domain.security

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 本人在线会话。 */
class ListSessionsUseCase @Inject constructor(
    private val repository: SecurityRepository,
) {
    suspend operator fun invoke(): AppResult<List<UserSession>> = repository.listSessions()
}
