/*
 * Read contract for the two inventory reports; both are filtered by a DateRange and returned
 * inside an AppResult.
 */
package com.sollato.hdis.domain.inventory.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.domain.inventory.model.InOutReportRow
import com.sollato.hdis.domain.inventory.model.PatientConsumeReport

/** 库存报表。 */
interface InventoryReportRepository {
    /**
     * Pass DateRange.full to request the report with no date limit.
     */
    suspend fun getInOut(range: DateRange): AppResult<List<InOutReportRow>>

    suspend fun getPatientConsume(range: DateRange): AppResult<PatientConsumeReport>
}
