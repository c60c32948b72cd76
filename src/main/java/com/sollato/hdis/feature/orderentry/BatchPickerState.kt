/*
 * Picker state for one order line's item, starting in loading with no batches.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.ConsumableBatch

data class BatchPickerState(
    val lineId: Int,
    val itemName: String,
    val consumableCode: String,
    val batches: List<ConsumableBatch> = emptyList(),
    val loading: Boolean = true,
)
