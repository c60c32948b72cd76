/*
 * Implements the treatment repository on TreatmentApi, turning each remote call into an AppResult
 * through safeApiCall. Reads map a successful payload into domain types, while each write converts
 * its domain input with toRequest, runs inside retryOnNetwork and reduces success to Unit. Any
 * Failure is returned unchanged, not thrown. Form options come from one dictionary request naming
 * every key in DictTypes.ALL, and pick then splits the response map per key.
 */
package com.sollato.hdis.data.treatment

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.retryOnNetwork
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.treatment.mapper.toDomain
import com.sollato.hdis.data.treatment.mapper.toRequest
import com.sollato.hdis.data.treatment.remote.TreatmentApi
import com.sollato.hdis.data.treatment.remote.dto.DictItemDto
import com.sollato.hdis.domain.treatment.AddTreatmentMonitoringInput
import com.sollato.hdis.domain.treatment.SaveTreatmentDualCheckInput
import com.sollato.hdis.domain.treatment.SaveTreatmentPostEvalInput
import com.sollato.hdis.domain.treatment.SaveTreatmentPreEvalInput
import com.sollato.hdis.domain.treatment.SaveTreatmentPrescriptionInput
import com.sollato.hdis.domain.treatment.SaveTreatmentSummaryInput
import com.sollato.hdis.domain.treatment.TreatmentFormOptions
import com.sollato.hdis.domain.treatment.TreatmentRepository
import com.sollato.hdis.domain.treatment.TreatmentSheet
import javax.inject.Inject

/**
 * Holds no state beyond the injected API, so the methods are independent and may be called in any
 * order.
 */
class TreatmentRepositoryImpl @Inject constructor(
    private val treatmentApi: TreatmentApi,
) : TreatmentRepository {

    override suspend fun getTreatmentSheet(patientId: String): AppResult<TreatmentSheet> =
        when (val result = safeApiCall { treatmentApi.getByPatient(patientId) }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    /**
     * Converting to a set collapses duplicates, so a response of [A12, A12, B3] yields {A12, B3},
     * which suits membership checks.
     */
    override suspend fun getSheetPatientNos(): AppResult<Set<String>> =
        when (val result = safeApiCall { treatmentApi.getSheetPatientNos() }) {
            is AppResult.Success -> AppResult.Success(result.data.toSet())
            is AppResult.Failure -> result
        }

    /**
     * All dictionary types go out in one request as a comma-joined string in the order of
     * DictTypes.ALL, such as "treatment.machineModel,treatment.duration,…". A single failure
     * therefore fails the whole options load.
     */
    override suspend fun getFormOptions(): AppResult<TreatmentFormOptions> =
        when (val result = safeApiCall { treatmentApi.getDict(DictTypes.ALL.joinToString(",")) }) {
            is AppResult.Success -> AppResult.Success(assembleFormOptions(result.data))
            is AppResult.Failure -> result
        }

    /**
     * Returns the display strings for one dictionary type. A key absent from the response gives an
     * empty list, not an error. Each item shows its label unless the label is blank (empty or
     * whitespace only), in which case its value is used, so label " " with value "X" gives "X".
     */
    private fun pick(map: Map<String, List<DictItemDto>>, key: String): List<String> =
        map[key].orEmpty()
            .map { item -> item.label.ifBlank { item.value } }

    /**
     * Each form field is filled from its own dictionary key, so a key the server omits leaves only
     * that field empty while the others still load.
     */
    private fun assembleFormOptions(map: Map<String, List<DictItemDto>>) = TreatmentFormOptions(
        machineModels = pick(map, DictTypes.MACHINE_MODEL),
        durations = pick(map, DictTypes.DURATION),
        dialyzers = pick(map, DictTypes.DIALYZER),
        hemofilters = pick(map, DictTypes.HEMOFILTER),
        perfusers = pick(map, DictTypes.PERFUSER),
        replacementMethods = pick(map, DictTypes.REPLACEMENT_METHOD),
        vascularAccesses = pick(map, DictTypes.VASCULAR_ACCESS),
        intervals = pick(map, DictTypes.INTERVAL),
        fistulaNotes = pick(map, DictTypes.FISTULA_NOTE),
        catheterNotes = pick(map, DictTypes.CATHETER_NOTE),
        coagulations = pick(map, DictTypes.COAGULATION),
        summaryTypes = pick(map, DictTypes.SUMMARY_TYPE),
        punctureOrDressing = pick(map, DictTypes.PUNCTURE_OR_DRESSING),
        punctureMethods = pick(map, DictTypes.PUNCTURE_METHOD),
        needleTypes = pick(map, DictTypes.NEEDLE_TYPE),
        needleDirections = pick(map, DictTypes.NEEDLE_DIRECTION),
        punctureSites = pick(map, DictTypes.PUNCTURE_SITE),
        needleSpecs = pick(map, DictTypes.NEEDLE_SPEC),
        anticoagulants = pick(map, DictTypes.ANTICOAGULANT),
    )

    /**
     * Whatever the API returns on success is discarded and reported as Unit. The Failure that
     * comes out of retryOnNetwork is passed back unchanged.
     */
    override suspend fun addMonitoringRecord(input: AddTreatmentMonitoringInput): AppResult<Unit> =
        when (val result = retryOnNetwork { safeApiCall { treatmentApi.addMonitoringRecord(input.toRequest()) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }

    /**
     * toRequest runs inside the block handed to safeApiCall, so the request is rebuilt from the
     * input each time that block runs.
     */
    override suspend fun savePreEval(input: SaveTreatmentPreEvalInput): AppResult<Unit> =
        when (val result = retryOnNetwork { safeApiCall { treatmentApi.savePreEval(input.toRequest()) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }

    override suspend fun savePrescription(input: SaveTreatmentPrescriptionInput): AppResult<Unit> =
        when (val result = retryOnNetwork { safeApiCall { treatmentApi.savePrescription(input.toRequest()) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }

    override suspend fun savePostEval(input: SaveTreatmentPostEvalInput): AppResult<Unit> =
        when (val result = retryOnNetwork { safeApiCall { treatmentApi.savePostEval(input.toRequest()) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }

    override suspend fun saveDualCheck(input: SaveTreatmentDualCheckInput): AppResult<Unit> =
        when (val result = retryOnNetwork { safeApiCall { treatmentApi.saveDualCheck(input.toRequest()) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }

    override suspend fun saveSummary(input: SaveTreatmentSummaryInput): AppResult<Unit> =
        when (val result = retryOnNetwork { safeApiCall { treatmentApi.saveSummary(input.toRequest()) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }

    /**
     * These keys are shared by the request in getFormOptions and the lookups in
     * assembleFormOptions. A key used by pick but left out of ALL is not requested, and its list
     * comes out empty unless the response includes it anyway.
     */
    private object DictTypes {
        const val MACHINE_MODEL = "treatment.machineModel"
        const val DURATION = "treatment.duration"
        const val DIALYZER = "treatment.dialyzer"
        const val HEMOFILTER = "treatment.hemofilter"
        const val PERFUSER = "treatment.perfuser"
        const val REPLACEMENT_METHOD = "treatment.replacementMethod"
        const val VASCULAR_ACCESS = "treatment.vascularAccess"
        const val INTERVAL = "treatment.interval"
        const val FISTULA_NOTE = "treatment.fistulaNote"
        const val CATHETER_NOTE = "treatment.catheterNote"
        const val COAGULATION = "treatment.coagulation"
        const val SUMMARY_TYPE = "treatment.summaryType"
        const val PUNCTURE_OR_DRESSING = "treatment.punctureOrDressing"
        const val PUNCTURE_METHOD = "treatment.punctureMethod"
        const val NEEDLE_TYPE = "treatment.needleType"
        const val NEEDLE_DIRECTION = "treatment.needleDirection"
        const val PUNCTURE_SITE = "treatment.punctureSite"
        const val NEEDLE_SPEC = "treatment.needleSpec"
        const val ANTICOAGULANT = "treatment.anticoagulant"
        /**
         * Lists all 19 constants above. A new dictionary type has to be added both here and in
         * assembleFormOptions to be requested and shown.
         */
        val ALL = listOf(
            MACHINE_MODEL,
            DURATION,
            DIALYZER,
            HEMOFILTER,
            PERFUSER,
            REPLACEMENT_METHOD,
            VASCULAR_ACCESS,
            INTERVAL,
            FISTULA_NOTE,
            CATHETER_NOTE,
            COAGULATION,
            SUMMARY_TYPE,
            PUNCTURE_OR_DRESSING,
            PUNCTURE_METHOD,
            NEEDLE_TYPE,
            NEEDLE_DIRECTION,
            PUNCTURE_SITE,
            NEEDLE_SPEC,
            ANTICOAGULANT,
        )
    }
}
