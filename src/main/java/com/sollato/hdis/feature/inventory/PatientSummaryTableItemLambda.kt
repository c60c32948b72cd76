package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary

/** Draws one patient summary row; rows at odd indexes get the alternate flag. */
private class PatientSummaryTableItemLambda(
    private val items: List<Any?>,
    private val onSelect: (PatientConsumeSummary) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // A null or non-PatientConsumeSummary entry fails this cast with an exception.
        val item = items[index] as PatientConsumeSummary
        // Index 0 gets false, 1 true; onSelect is handed to the row as given.
        PatientSummaryRow(item, index % 2 == 1, onSelect)
    }
}
