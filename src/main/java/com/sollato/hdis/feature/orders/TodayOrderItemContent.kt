/*
 * Serves a lazy list's item callback: fetches the medical order at the index and hands it to
 * OrderRow with callbacks bound to that order.
 */
package com.sollato.hdis.feature.orders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sollato.hdis.domain.orders.MedicalOrder

class TodayOrderItemContent(
    private val items: List<MedicalOrder>,
    private val state: OrdersUiState,
    private val onExecute: (String) -> Unit,
    private val onRequestRevoke: (MedicalOrder) -> Unit,
    private val onRequestCancel: (MedicalOrder) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val order = items[index]
        OrderRow(
            order = order,
            index = index,
            isProcessing = order.id == state.busyId,
            actionsEnabled = state.canExecute,
            onExecute = { onExecute(order.id) },
            onRevoke = { onRequestRevoke(order) },
            onCancel = { onRequestCancel(order) },
        )
    }
}
