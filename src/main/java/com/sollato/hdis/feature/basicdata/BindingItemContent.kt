package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.sollato.hdis.domain.catalog.model.ChargeBinding
import com.sollato.hdis.domain.catalog.model.ChargeItem

/** Item content for the binding list: one BindingRow per charge binding, with its charge item
 *  looked up by code. */
internal class BindingItemContent(
    private val items: List<ChargeBinding>,
    private val chargeByCode: Map<String, ChargeItem>,
    private val state: BasicDataUiState,
    private val actions: BasicDataActions,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val binding = items[i]
        // Null when chargeByCode has no entry for the code; the row still shows code and qty.
        val item = chargeByCode[binding.chargeCode]
        // Display index is one-based, so i = 0 shows as 1. Unbind passes the charge code, not the
        // position.
        BindingRow(
            index = i + 1,
            chargeCode = binding.chargeCode,
            quantity = binding.qty,
            item = item,
            canManage = state.canManage,
            onUnbind = { actions.onUnbindCharge(binding.chargeCode) },
        )
    }
}
