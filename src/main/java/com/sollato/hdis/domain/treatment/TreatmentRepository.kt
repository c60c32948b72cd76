/*
 * Contract for treatment sheets. It offers a full read keyed by dialysis number, the set of
 * numbers that already have sheets, the form options, and one write per section. Each write takes
 * its matching input record and returns AppResult<Unit>.
 */
package com.sollato.hdis.domain.treatment

import com.sollato.hdis.core.common.result.AppResult

/** 透析单读写。 */
interface TreatmentRepository {
    suspend fun getTreatmentSheet(patientId: String): AppResult<TreatmentSheet>
    suspend fun getSheetPatientNos(): AppResult<Set<String>>
    suspend fun getFormOptions(): AppResult<TreatmentFormOptions>
    suspend fun addMonitoringRecord(input: AddTreatmentMonitoringInput): AppResult<Unit>
    suspend fun savePreEval(input: SaveTreatmentPreEvalInput): AppResult<Unit>
    suspend fun savePrescription(input: SaveTreatmentPrescriptionInput): AppResult<Unit>
    suspend fun savePostEval(input: SaveTreatmentPostEvalInput): AppResult<Unit>
    suspend fun saveDualCheck(input: SaveTreatmentDualCheckInput): AppResult<Unit>
    suspend fun saveSummary(input: SaveTreatmentSummaryInput): AppResult<Unit>
}
