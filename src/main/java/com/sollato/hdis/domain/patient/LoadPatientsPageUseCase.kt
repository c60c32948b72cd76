/*
 * Requests one fixed-size page of patients from PatientRepository, passing the query trimmed.
 */
package com.sollato.hdis.domain.patient

import com.sollato.hdis.core.common.paging.PageResult
import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 患者档案分页：[page] 从 1 开始，每页 [PAGE_SIZE] 条。 */
class LoadPatientsPageUseCase @Inject constructor(
    private val repository: PatientRepository,
) {
    /**
     * A blank query trims to nothing, which pagePatients reads as no keyword filter.
     */
    suspend operator fun invoke(page: Int, query: String): AppResult<PageResult<Patient>> =
        repository.pagePatients(page, PAGE_SIZE, query.trim())

    companion object {
        const val PAGE_SIZE = 20
    }
}
