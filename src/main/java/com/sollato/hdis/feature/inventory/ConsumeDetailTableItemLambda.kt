package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sollato.hdis.domain.inventory.model.ConsumptionRecord

/** Draws one consumption row; rows at odd indexes get the alternate flag. */
private class ConsumeDetailTableItemLambda(
    private val items: List<Any?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // A null or non-ConsumptionRecord entry fails this cast with an exception.
        val item = items[index] as ConsumptionRecord
        // Index 0 gets false, 1 true, 2 false.
        ConsumeDetailRow(item, index % 2 == 1)
    }
}
