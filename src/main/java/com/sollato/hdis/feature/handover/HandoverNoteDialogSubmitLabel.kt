package com.sollato.hdis.feature.handover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the dialog's submit button, switching while a submit is running. */
internal fun handoverNoteDialogSubmitLabel(isSubmitting: Boolean): @Composable RowScope.() -> Unit = {
    Text(if (isSubmitting) "提交中…" else "提交")
}
