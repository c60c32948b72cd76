package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.sollato.hdis.domain.catalog.model.OrderTemplate

/** Item content for the template list: one TemplateRow per template, marked selected when its
 *  code matches the selected template's. */
internal class TemplateItemContent(
    private val items: List<OrderTemplate>,
    private val selected: OrderTemplate?,
    private val state: BasicDataUiState,
    private val actions: BasicDataActions,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val t = items[i]
        // Rows match the selection by code, not by equality, so a selected template whose other
        // fields changed stays selected. Select passes only the code.
        TemplateRow(
            template = t,
            selected = t.code == selected?.code,
            showActions = state.canManage,
            onClick = { actions.onSelectTemplate(t.code) },
            onEdit = { actions.onEditTemplate(t) },
            onDelete = { actions.onRequestDeleteTemplate(t) },
        )
    }
}
