/*
 * Declares the patient archive operations that the patient use cases delegate to. Each one
 * suspends and returns an AppResult.
 */
package com.sollato.hdis.domain.patient

import com.sollato.hdis.core.common.paging.PageResult
import com.sollato.hdis.core.common.result.AppResult

interface PatientRepository {
    /** 一页患者；[keyword] 匹配姓名或透析号，空白表示不限。 */
    suspend fun pagePatients(pageNum: Int, pageSize: Int, keyword: String?): AppResult<PageResult<Patient>>

    /** 全部患者（选择器用）。 */
    suspend fun getPatients(): AppResult<List<Patient>>

    suspend fun createPatient(draft: NewPatientDraft): AppResult<Patient>

    /**
     * The patient is identified by patientNo. Null optional fields in the draft leave the stored
     * values unchanged.
     */
    suspend fun updatePatient(patientNo: String, draft: NewPatientDraft): AppResult<Patient>

    /** 注销档案：之后不再出现在列表中。 */
    suspend fun deletePatient(patientNo: String): AppResult<Unit>

    suspend fun getFormOptions(): AppResult<PatientFormOptions>
}
