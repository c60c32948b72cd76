/*
 * Contract for body-composition records: reading them a page at a time, creating a record from a
 * draft, and setting dry weight. Each outcome is reported as an AppResult.
 */
package com.sollato.hdis.domain.body

import com.sollato.hdis.core.common.paging.PageResult
import com.sollato.hdis.core.common.result.AppResult

interface BodyCompositionRepository {
    /** 一页检测记录（新到旧）；[keyword] 匹配姓名或透析号，空白表示不限。 */
    suspend fun pageRecords(pageNum: Int, pageSize: Int, keyword: String?): AppResult<PageResult<BodyComposition>>

    /**
     * On success it returns a full record rather than Unit.
     */
    suspend fun createRecord(draft: NewBodyCompositionDraft): AppResult<BodyComposition>

    /** 设定干体重：记在该记录上，并写回患者档案。 */
    suspend fun setDryWeight(input: SetDryWeightInput): AppResult<Unit>
}
