/*
 * Passes the dry-weight input straight to the repository without checks of its own.
 */
package com.sollato.hdis.domain.body

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class SetDryWeightUseCase @Inject constructor(
    private val repository: BodyCompositionRepository,
) {
    suspend operator fun invoke(input: SetDryWeightInput): AppResult<Unit> = repository.setDryWeight(input)
}
