package com.sollato.hdis.domain.patient

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 载入全部在档患者（供选患者等场景）。 */
class LoadPatientsUseCase @Inject constructor(
    private val repository: PatientRepository,
) {
    suspend operator fun invoke(): AppResult<List<Patient>> = repository.getPatients()
}
