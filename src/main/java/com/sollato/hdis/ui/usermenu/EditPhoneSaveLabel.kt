/*
 * Renders the save button's label, showing a busy text instead of "保存" while a phone number save
 * is running.
 */
package com.sollato.hdis.ui.usermenu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class EditPhoneSaveLabel(private val saving: Boolean) {
    @Composable
    operator fun invoke(
        textButtonScope: RowScope,
    ) = Text(if (saving) "保存中…" else "保存")
}
