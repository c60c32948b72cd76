/*
 * Ends every session of the signed-in user except this device's, and returns how many were ended.
 */
package com.sollato.hdis.domain.security

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 终止本人其他会话，返回终止数。 */
class TerminateOtherSessionsUseCase @Inject constructor(
    private val repository: SecurityRepository,
) {
    suspend operator fun invoke(): AppResult<Int> = repository.terminateOtherSessions()
}
