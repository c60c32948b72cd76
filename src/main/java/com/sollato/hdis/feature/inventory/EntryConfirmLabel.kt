/*
 * Supplies the content of the signing button inside a row. The label follows the submitting flag,
 * which is fixed when the object is built.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 签名确认按钮文案：提交中显示"提交中…"，否则"签名并提交"。 */
private class EntryConfirmLabel(
    private val submitting: Boolean,
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(if (submitting) "提交中…" else "签名并提交")
    }
}
