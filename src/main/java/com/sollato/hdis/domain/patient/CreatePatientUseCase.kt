/*
 * Passes a NewPatientDraft to PatientRepository.createPatient and returns its AppResult holding
 * the created Patient.
 */
package com.sollato.hdis.domain.patient

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class CreatePatientUseCase @Inject constructor(
    private val repository: PatientRepository,
) {
    suspend operator fun invoke(draft: NewPatientDraft): AppResult<Patient> = repository.createPatient(draft)
}
