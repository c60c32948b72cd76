/*
 * Requests one page of a fixed size. The query is trimmed before it reaches the repository, so a
 * blank query arrives as an empty string.
 */
package com.sollato.hdis.domain.body

import com.sollato.hdis.core.common.paging.PageResult
import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

/** 检测记录分页：[page] 从 1 开始，每页 [PAGE_SIZE] 条。 */
class LoadBodyCompositionsUseCase @Inject constructor(
    private val repository: BodyCompositionRepository,
) {
    suspend operator fun invoke(page: Int, query: String): AppResult<PageResult<BodyComposition>> =
        repository.pageRecords(page, PAGE_SIZE, query.trim())

    companion object {
        const val PAGE_SIZE = 20
    }
}
