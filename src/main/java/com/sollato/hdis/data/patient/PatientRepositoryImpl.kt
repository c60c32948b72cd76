/*
 * Adapts the remote patient API to the domain repository. Each method wraps one PatientApi call in
 * safeApiCall, maps a successful payload from DTOs to domain models, and returns a Failure
 * unchanged. No state is kept between calls. Form options come from a single dictionary fetch,
 * whose result map is read back by the same type key.
 */
package com.sollato.hdis.data.patient

import com.sollato.hdis.core.common.paging.PageResult
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.patient.mapper.toDomain
import com.sollato.hdis.data.patient.mapper.toRequest
import com.sollato.hdis.data.patient.remote.PatientApi
import com.sollato.hdis.data.patient.remote.dto.DictItemDto
import com.sollato.hdis.domain.patient.NewPatientDraft
import com.sollato.hdis.domain.patient.Patient
import com.sollato.hdis.domain.patient.PatientFormOptions
import com.sollato.hdis.domain.patient.PatientRepository
import javax.inject.Inject

class PatientRepositoryImpl @Inject constructor(
    private val patientApi: PatientApi,
) : PatientRepository {

    override suspend fun pagePatients(
        pageNum: Int,
        pageSize: Int,
        keyword: String?,
    ): AppResult<PageResult<Patient>> =
        // A blank keyword is sent as no filter at all
        when (val result = safeApiCall { patientApi.list(pageNum, pageSize, keyword?.takeUnless { it.isBlank() }) }) {
            is AppResult.Success -> {
                val page = result.data
                // The page number and size are narrowed with toInt(), the total is kept as
                // returned, and each record is mapped to a domain Patient.
                AppResult.Success(
                    PageResult(
                        page.pageNum.toInt(),
                        page.pageSize.toInt(),
                        page.total,
                        page.records.map { it.toDomain() },
                    )
                )
            }
            is AppResult.Failure -> result
        }

    /**
     * Only the first page is fetched, sized ALL_PATIENTS_CAP, so at most 1000 patients are
     * returned even if the server holds more.
     */
    override suspend fun getPatients(): AppResult<List<Patient>> =
        when (val result = safeApiCall { patientApi.list(pageNum = 1, pageSize = ALL_PATIENTS_CAP) }) {
            is AppResult.Success -> AppResult.Success(result.data.records.map { it.toDomain() })
            is AppResult.Failure -> result
        }

    override suspend fun createPatient(draft: NewPatientDraft): AppResult<Patient> =
        when (val result = safeApiCall { patientApi.create(draft.toRequest()) }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    override suspend fun updatePatient(
        patientNo: String,
        draft: NewPatientDraft,
    ): AppResult<Patient> =
        when (val result = safeApiCall { patientApi.update(patientNo, draft.toRequest()) }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    /**
     * Any payload the delete call returns is discarded; success is reported as Unit.
     */
    override suspend fun deletePatient(patientNo: String): AppResult<Unit> =
        when (val result = safeApiCall { patientApi.delete(patientNo) }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }

    override suspend fun getFormOptions(): AppResult<PatientFormOptions> =
        when (val result = safeApiCall { patientApi.getDict(DictTypes.VASCULAR_ACCESS) }) {
            is AppResult.Success -> AppResult.Success(result.data.assembleFormOptions())
            is AppResult.Failure -> result
        }

    private object DictTypes {
        /**
         * This string is both the dictionary type requested from the API and the key looked up in
         * the returned map.
         */
        const val VASCULAR_ACCESS = "treatment.vascularAccess"
    }

    /**
     * A missing key gives an empty option list. A blank label falls back to the item's value, so
     * label "" with value "AVF" yields "AVF".
     */
    private fun Map<String, List<DictItemDto>>.assembleFormOptions(): PatientFormOptions =
        PatientFormOptions(
            this[DictTypes.VASCULAR_ACCESS].orEmpty()
                .map { dict -> dict.label.ifBlank { dict.value } },
        )

    private companion object {
        const val ALL_PATIENTS_CAP = 1000
    }
}
