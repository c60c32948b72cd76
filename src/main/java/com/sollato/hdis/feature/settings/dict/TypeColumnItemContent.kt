/*
 * Draws one dictionary-type row by list index, highlights it when its code equals the selected
 * type's code, and sends clicks to actions.
 */
package com.sollato.hdis.feature.settings.dict

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sollato.hdis.domain.dict.DictType

/** 类型列表的行内容：按 code 判断选中，点击时通知 actions 选中该类型。 */
internal class TypeColumnItemContent(
    private val items: List<DictType>,
    private val state: DictMaintenanceUiState,
    private val actions: DictMaintenanceActions,
) {
    @Composable
    operator fun invoke(
        lazy: LazyItemScope,
        index: Int,
    ) {
        val type = items[index]
        // Selection compares codes, so a different instance with the same code still shows as
        // selected.
        TypeRow(
            type = type,
            selected = type.code == state.selectedType?.code,
            onClick = { actions.onSelectType(type) },
        )
    }
}
