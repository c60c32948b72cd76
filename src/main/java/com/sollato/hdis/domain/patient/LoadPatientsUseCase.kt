/*
 * Fetches the full, unpaged patient list through PatientRepository.getPatients and returns its
 * AppResult unchanged.
 */
package com.sollato.hdis.domain.patient

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 全部患者（各页面的患者选择器用）。 */
class LoadPatientsUseCase @Inject constructor(
    private val repository: PatientRepository,
) {
    suspend operator fun invoke(): AppResult<List<Patient>> = repository.getPatients()
}
