package com.sollato.hdis.domain.patient

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class LoadPatientOptionsUseCase @Inject constructor(
    private val repository: PatientRepository,
) {
    suspend operator fun invoke(): AppResult<PatientFormOptions> = repository.getFormOptions()
}
