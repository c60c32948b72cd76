/*
 * Hands a new measurement draft to the repository and returns its result unchanged, without checks
 * of its own.
 */
package com.sollato.hdis.domain.body

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class CreateBodyCompositionUseCase @Inject constructor(
    private val repository: BodyCompositionRepository,
) {
    suspend operator fun invoke(draft: NewBodyCompositionDraft): AppResult<BodyComposition> =
        repository.createRecord(draft)
}
