/*
 * Draws one dictionary-entry row for a lazy list by index, makes it read-only while busyItemId
 * equals its id, then adds a soft divider.
 */
package com.sollato.hdis.feature.settings.dict

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.dict.DictEntry

/** 字典项列表的行内容：绑定 items/state/actions，每行后加 HorizontalDivider。 */
internal class ItemsPaneItemContent(
    private val items: List<DictEntry>,
    private val state: DictMaintenanceUiState,
    private val actions: DictMaintenanceActions,
) {
    @Composable
    operator fun invoke(
        lazy: LazyItemScope,
        index: Int,
    ) {
        // The index comes from the lazy list and must lie within the items bound at construction.
        val item = items[index]
        ItemRow(item, readOnly = state.busyItemId == item.id, actions = actions)
        HorizontalDivider(color = HdisTheme.colors.borderSoft)
    }
}
