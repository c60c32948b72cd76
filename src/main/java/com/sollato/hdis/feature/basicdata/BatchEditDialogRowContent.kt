package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.sollato.hdis.core.designsystem.component.HdisTextField

/**
 * The three fields each take weight 1f, so they split the row's width equally.
 */
@Composable
internal fun RowScope.BatchEditDialogRowContent(
    form: BatchForm,
    onChange: (BatchForm) -> Unit,
) {
    // Only the lot number is editable; the other two fields ignore input.
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        HdisTextField(
            value = form.stockCode,
            onValueChange = {},
            label = "库存编码",
            enabled = false,
        )
    }
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        HdisTextField(
            value = form.batchNo,
            onValueChange = {},
            label = "批次号",
            enabled = false,
        )
    }
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        // Edits go out as a copy of form, so the text only changes once the caller passes it back.
        // The required hint shows while the lot number is empty or whitespace.
        HdisTextField(
            value = form.lotNo,
            onValueChange = { onChange(form.copy(lotNo = it)) },
            label = "生产批号（厂家批号）",
            supportingText = if (form.lotNo.isBlank()) "必填" else null,
        )
    }
}
