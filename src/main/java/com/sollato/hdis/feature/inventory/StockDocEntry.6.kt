package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 数量步进：减号按钮、当前数量、加号按钮 */
@Composable
private fun QtyStepper(value: Int, onChange: (Int) -> Unit) {
    val c = HdisTheme.colors
    Row(
        modifier = Modifier
            .height(38.dp)
            .background(c.bgApp, HdisTheme.shapes.sm)
            .border(1.dp, c.borderBase, HdisTheme.shapes.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Stateless: the minus tap emits value - 1 without clamping, so zero or negative values
        // reach onChange. The caller must bound the value and pass it back, or the shown number
        // never changes.
        Box(
            modifier = Modifier
                .size(34.dp, 38.dp)
                .clickable { onChange(value - 1) },
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Outlined.Remove, "减", Modifier.size(15.dp), tint = c.ink600)
        }
        // The fixed width keeps both buttons in place as the digit count changes.
        Text(
            value.toString(),
            modifier = Modifier.width(36.dp),
            style = HdisTheme.typo.bodySm,
            color = c.ink900,
            textAlign = TextAlign.Center,
        )
        // value + 1 is not capped either; Int.MAX_VALUE wraps to Int.MIN_VALUE.
        Box(
            modifier = Modifier
                .size(34.dp, 38.dp)
                .clickable { onChange(value + 1) },
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Outlined.Add, "加", Modifier.size(15.dp), tint = c.ink600)
        }
    }
}
