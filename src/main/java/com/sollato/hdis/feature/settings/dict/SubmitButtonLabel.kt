/*
 * Save-button label for the entry edit dialog, chosen from the submitting flag captured at
 * construction.
 */
package com.sollato.hdis.feature.settings.dict

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * [DictEntryEditDialog] 中保存按钮的内容：按提交态切换文案。
 */
internal class SubmitButtonLabel(
    private val isSubmitting: Boolean,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Shows progress text while a submit runs.
        Text(if (isSubmitting) "提交中…" else "保存")
    }
}
