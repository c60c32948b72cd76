/*
 * Adapts a lazy list's item callback: looks up the long-term order at the given index and passes
 * it to LongTermRow along with the shared UI state.
 */
package com.sollato.hdis.feature.orders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sollato.hdis.domain.orders.LongTermOrder

class LongTermItemContent(
    private val items: List<LongTermOrder>,
    private val state: OrdersUiState,
    private val onRequestStop: (LongTermOrder) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val order = items[index]
        LongTermRow(
            order = order,
            index = index,
            stopping = order.id == state.busyId,
            showStopButton = state.canCreate,
            onStop = { onRequestStop(order) },
        )
    }
}
