/*
 * Renders the lot-number row of the batch edit form: an editable lot field takes one third of the
 * width and an empty box fills the rest.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.component.HdisTextField
import kotlin.text.isBlank

/** 一行生产批号：生产批号（必填）+ 右侧留空。 */
@Composable
private fun RowScope.BatchEditLotRow(
    form: BatchForm,
    onChange: (BatchForm) -> Unit,
) {
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        // Each keystroke sends a copy of the form with the new lot number. The 必填 hint shows while
        // the value is empty or only whitespace.
        HdisTextField(
            value = form.lotNo,
            onValueChange = { onChange(form.copy(lotNo = it)) },
            label = "生产批号（厂家批号）",
            supportingText = if (form.lotNo.isBlank()) "必填" else null,
        )
    }
    Box(Modifier.weight(2f), contentAlignment = Alignment.TopStart) {
    }
}
