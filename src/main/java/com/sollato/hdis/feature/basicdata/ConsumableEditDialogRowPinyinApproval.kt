/*
 * Fills a row with two equal-width text fields for the form's pinyin and approval number. Each
 * keystroke passes onChange a copy of the form with only that field changed, and the caller keeps
 * the state.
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
internal fun RowScope.ConsumableEditDialogRowPinyinApproval(
    form: ConsumableForm,
    onChange: (ConsumableForm) -> Unit,
) {
    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        // Keying remember on form rebuilds the lambda whenever the form changes, so the copy never
        // brings back stale values in other fields.
        HdisTextField(form.pinyin, remember(onChange, form) { { v: String -> onChange(form.copy(pinyin = v)) } }, "拼音码")
    }
    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        HdisTextField(form.approvalNo, remember(onChange, form) {
            { v: String ->
                onChange(
                    form.copy(
                        approvalNo = v,
                    )
                )
            }
        }, "批准文号")
    }
}
