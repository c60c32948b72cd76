/*
 * Write contract for stock documents: one submit call accepts either submission variant and
 * returns the document number in the result.
 */
package com.sollato.hdis.domain.inventory.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.model.StockDocSubmitResult

/** 提交出入库单据。 */
interface StockDocWriteRepository {
    suspend fun submit(submission: StockDocSubmission): AppResult<StockDocSubmitResult>
}
