package com.sollato.hdis.feature.handover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Section header item showing the number of records. */
internal fun handoverScrollableBodyHeaderItem(state: HandoverUiState): @Composable LazyItemScope.() -> Unit = {
    RecordsSectionHeader(count = state.records.size)
}
