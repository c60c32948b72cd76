/*
 * Draws a minus key, the current number and a plus key in one rounded, bordered row. The count is
 * held by the caller, and each key only fires its callback. Any lower or upper bound must be
 * enforced by the caller.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 数量步进器：「−  数量  +」。 */
@Composable
fun HdisQtyStepper(
    value: Int,
    onMinus: () -> Unit,
    onPlus: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    val shape = HdisTheme.shapes.md
    Row(
        modifier = modifier
            .clip(shape)
            .background(c.bgPanel)
            .border(1.dp, c.borderBase, shape),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The keys are never disabled, so onMinus fires at any value. The caller decides whether 0
        // may drop to -1, which would be shown as "-1".
        StepKey(Icons.Outlined.Remove, "减少", onMinus)
        // A minimum width of 32dp keeps short numbers from narrowing the row; longer numbers widen
        // it.
        Text(
            value.toString(),
            style = HdisTheme.typo.bodySm,
            color = c.ink900,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(min = 32.dp),
        )
        StepKey(Icons.Outlined.Add, "增加", onPlus)
    }
}

@Composable
private fun StepKey(icon: ImageVector, description: String, onClick: () -> Unit) {
    // Each key is a 32dp square on the sunken color. The row's clip rounds the outer corners of
    // the two end keys.
    Box(
        modifier = Modifier
            .size(32.dp)
            .background(HdisTheme.colors.bgSunken)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = description, tint = HdisTheme.colors.ink700, modifier = Modifier.size(16.dp))
    }
}
