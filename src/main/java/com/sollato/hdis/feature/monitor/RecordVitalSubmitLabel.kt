/*
 * Draws the submit button text for recording vitals, switching it while a submission is running.
 */
package com.sollato.hdis.feature.monitor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 录入体征对话框「提交」按钮的文字，提交中时显示「提交中…」。
 */
private class RecordVitalSubmitLabel(val isSubmitting: Boolean) {
    @Composable
    operator fun RowScope.invoke() {
        val label = if (isSubmitting) "提交中…" else "提交"
        Text(label)
    }
}
