/*
 * Passes a patient number to PatientRepository.deletePatient, which deregisters the archive, and
 * returns its AppResult unchanged.
 */
package com.sollato.hdis.domain.patient

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class DeletePatientUseCase @Inject constructor(
    private val repository: PatientRepository,
) {
    suspend operator fun invoke(patientNo: String): AppResult<Unit> = repository.deletePatient(patientNo)
}
