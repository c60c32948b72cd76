/*
 * Contract for submitting a completed order form; a success carries no data.
 */
package com.sollato.hdis.domain.catalog.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.catalog.model.NewOrderInput

/** 提交开立医嘱。 */
interface OrderEntryRepository {
    suspend fun submitOrder(input: NewOrderInput): AppResult<Unit>
}
