/*
 * Click handler that calls onSelect with the batch it was constructed with every time it is
 * invoked.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.ConsumableBatch

/** 批次选择点击回调：选中对应 [batch]。 */
private class OeBatchPickerSelect(
    private val onSelect: (ConsumableBatch) -> Unit,
    private val batch: ConsumableBatch,
) : () -> Unit {
    override fun invoke() = onSelect(batch)
}
