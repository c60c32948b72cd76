/*
 * Fills a row with two equal-width text fields for the form's group and spec. Each edit reaches
 * onChange as a copy of the form with just that field replaced.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.component.HdisTextField

@Composable
internal fun RowScope.ConsumableEditDialogRowGroupSpec(
    form: ConsumableForm,
    onChange: (ConsumableForm) -> Unit,
) {
    // Weight 1f on both boxes splits the row's width evenly between them.
    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        HdisTextField(form.group, remember(onChange, form) { { v: String -> onChange(form.copy(group = v)) } }, "分组")
    }
    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        HdisTextField(form.spec, remember(onChange, form) { { v: String -> onChange(form.copy(spec = v)) } }, "规格")
    }
}
