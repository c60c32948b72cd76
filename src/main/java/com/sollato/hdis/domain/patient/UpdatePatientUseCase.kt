/*
 * Passes the patient number and the edited draft to PatientRepository.updatePatient and returns
 * the updated Patient in its AppResult.
 */
package com.sollato.hdis.domain.patient

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class UpdatePatientUseCase @Inject constructor(
    private val repository: PatientRepository,
) {
    suspend operator fun invoke(patientNo: String, draft: NewPatientDraft): AppResult<Patient> =
        repository.updatePatient(patientNo, draft)
}
