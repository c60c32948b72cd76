package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

// Compact bordered single-line text field; the hint is shown while the value is empty.
@Composable
private fun MiniInput(value: String, onChange: (String) -> Unit, hint: String) {
    val colors = HdisTheme.colors
    Box(
        modifier = Modifier
            .height(38.dp)
            .background(colors.bgApp, HdisTheme.shapes.sm)
            .border(1.dp, colors.borderBase, HdisTheme.shapes.sm)
            .padding(horizontal = HdisTheme.spacing.sp3),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The hint is drawn before the field, so the field sits above it in the Box and still gets
        // taps and focus. The hint disappears on the first typed character.
        if (value.isEmpty()) {
            Text(hint, color = colors.ink400, maxLines = 1, style = HdisTheme.typo.caption)
        }
        // The field only shows the caller's value, so onChange must write the new text back or
        // typing has no visible effect.
        BasicTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = HdisTheme.typo.bodySm.copy(color = colors.ink900),
            singleLine = true,
            cursorBrush = SolidColor(colors.brand500),
        )
    }
}
