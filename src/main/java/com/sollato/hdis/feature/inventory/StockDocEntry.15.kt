package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * One label/value line, with a muted caption label and an emphasised value.
 */
@Composable
private fun ConfirmRow(k: String, v: String) {
    // SpaceBetween pins the label left and the value right; Top alignment keeps the label level
    // with the first line of a wrapping value.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Text(k, style = HdisTheme.typo.caption, color = HdisTheme.colors.ink500)
        Text(v, style = HdisTheme.typo.bodySm, color = HdisTheme.colors.ink900, fontWeight = FontWeight.SemiBold)
    }
}
