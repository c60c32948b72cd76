/*
 * Builds a lazy-list item lambda that wraps the record area in a full-width card and picks between
 * an empty placeholder and the record table based on state.records.
 */
package com.sollato.hdis.feature.handover

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.component.HdisCard
import com.sollato.hdis.core.designsystem.theme.HdisSpacing
import com.sollato.hdis.core.ui.state.HdisEmptyState

/** Card item holding the record table, or an empty state when there are no records. */
internal fun handoverScrollableBodyCardItem(
    state: HandoverUiState,
    spacing: HdisSpacing,
): @Composable LazyItemScope.() -> Unit = {
    HdisCard(modifier = Modifier.fillMaxWidth()) {
        // Only an empty list shows the placeholder, so a single record already renders the table.
        if (state.records.isEmpty()) {
            // Vertical padding comes from the passed spacing scale, using its sp8 step.
            HdisEmptyState(
                title = "暂无患者交班记录",
                description = "交班护士提交记录后将在此显示",
                modifier = Modifier.fillMaxWidth().padding(vertical = spacing.sp8),
            )
        } else {
            HandoverRecordTable(records = state.records)
        }
    }
}
