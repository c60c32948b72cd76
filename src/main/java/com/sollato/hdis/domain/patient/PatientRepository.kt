package com.sollato.hdis.domain.patient

import com.sollato.hdis.core.common.result.AppResult

interface PatientRepository {
    /** 全部在档患者。 */
    suspend fun getPatients(): AppResult<List<Patient>>
}
