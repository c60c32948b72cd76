/*
 * Submits an inbound or adjustment document through the write repository and returns its result
 * wrapped in an AppResult.
 */
package com.sollato.hdis.domain.inventory.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.model.StockDocSubmitResult
import com.sollato.hdis.domain.inventory.repository.StockDocWriteRepository
import javax.inject.Inject

class SubmitStockDocUseCase @Inject constructor(
    private val repository: StockDocWriteRepository,
) {
    /**
     * Performs no checks of its own; a submission with an empty line list reaches the repository
     * as given.
     */
    suspend operator fun invoke(submission: StockDocSubmission): AppResult<StockDocSubmitResult> =
        repository.submit(submission)
}
