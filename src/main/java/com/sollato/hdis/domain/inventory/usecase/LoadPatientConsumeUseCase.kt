/*
 * Loads the per-patient consumption report, with its summary and detail together, for a date range
 * through the report repository.
 */
package com.sollato.hdis.domain.inventory.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.domain.inventory.model.PatientConsumeReport
import com.sollato.hdis.domain.inventory.repository.InventoryReportRepository
import javax.inject.Inject

class LoadPatientConsumeUseCase @Inject constructor(
    private val repository: InventoryReportRepository,
) {
    /**
     * Both lists come from one call, so they always cover the same range.
     */
    suspend operator fun invoke(range: DateRange): AppResult<PatientConsumeReport> =
        repository.getPatientConsume(range)
}
