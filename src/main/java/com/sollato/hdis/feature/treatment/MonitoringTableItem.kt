/*
 * Draws one monitoring table row for a list index, followed by a thin divider in the theme's soft
 * border color.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.domain.treatment.MonitoringRecord

/** itemContent scope 版本 — `i` 索引驱动条带背景, item 自行读 record. */
internal class MonitoringTableItem(
    private val items: List<MonitoringRecord>,
    private val colors: HdisColors,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val record = items[i]
        // Odd indexes get the alternate stripe: index 3 gives 3 % 2 == 1, so true, while indexes 0
        // and 2 give false.
        MonitoringTableRow(record, i % 2 == 1)
        HorizontalDivider(thickness = 0.5.dp, color = colors.borderSoft)
    }
}
