/*
 * Loads the handover log by forwarding to the repository and returning its AppResult unchanged.
 */
package com.sollato.hdis.domain.handover

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class LoadHandoverUseCase @Inject constructor(
    private val repository: HandoverRepository,
) {
    suspend operator fun invoke(): AppResult<HandoverLog> = repository.loadHandoverLog()
}
