/*
 * Submits one patient's handover note through the repository and passes back its success or
 * failure as is.
 */
package com.sollato.hdis.domain.handover

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class SubmitHandoverNoteUseCase @Inject constructor(
    private val repository: HandoverRepository,
) {
    suspend operator fun invoke(input: SubmitHandoverNoteInput): AppResult<Unit> = repository.submitNote(input)
}
