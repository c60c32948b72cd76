/*
 * Groups the three calls the order-entry screen needs: reading the entry catalog, listing one
 * consumable's batches, and submitting a new order. The two reads go to the catalog repository,
 * while the submit goes to a separate order-entry repository. Every call returns an AppResult, so
 * failures reach the caller as values rather than exceptions.
 */
package com.sollato.hdis.domain.catalog.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.NewOrderInput
import com.sollato.hdis.domain.catalog.model.OrderEntryCatalog
import com.sollato.hdis.domain.catalog.repository.CatalogRepository
import com.sollato.hdis.domain.catalog.repository.OrderEntryRepository
import javax.inject.Inject

/** 开立医嘱所用目录与患者。 */
class LoadOrderEntryCatalogUseCase @Inject constructor(private val repository: CatalogRepository) {
    suspend operator fun invoke(): AppResult<OrderEntryCatalog> = repository.getOrderEntryCatalog()
}

/** 某耗材的可用批次（先到期的在前）。 */
class GetBatchesUseCase @Inject constructor(private val repository: CatalogRepository) {
    suspend operator fun invoke(consumableCode: String): AppResult<List<ConsumableBatch>> =
        repository.getOrderEntryBatches(consumableCode)
}

/**
 * This is the only write in the group, and its Unit success carries no identifier for the created
 * order.
 */
class SubmitOrderUseCase @Inject constructor(private val repository: OrderEntryRepository) {
    suspend operator fun invoke(input: NewOrderInput): AppResult<Unit> = repository.submitOrder(input)
}
