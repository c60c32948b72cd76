package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sollato.hdis.domain.inventory.model.InOutReportRow

/** Draws one in/out row; rows at odd indexes get the alternate flag. */
private class InOutTableItemLambda(
    private val items: List<Any?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // A null or non-InOutReportRow entry fails this cast with an exception.
        val item = items[index] as InOutReportRow
        // Index 0 gets false, 1 true, 2 false.
        InOutRow(item, index % 2 == 1)
    }
}
