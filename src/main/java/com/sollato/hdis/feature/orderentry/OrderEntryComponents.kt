/*
 * Shared order-entry widgets: a fixed two-decimal money formatter, a tag wrapper, a search field
 * and a number cell edited through a keypad popup. Both input composables show the text the caller
 * passes and report edits through onValueChange. The caller must store each edit and pass it back
 * before the display changes. The number cell's only state of its own is a flag for whether its
 * popup is open.
 */
package com.sollato.hdis.feature.orderentry

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisNumericKeypad
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.theme.HdisTheme

import java.util.Locale

/**
 * Locale.US keeps the dot as decimal separator whatever the device locale; "%.2f" rounds half up
 * without grouping, so 1234.567 becomes "1234.57".
 */
@Suppress("TooManyFunctions")

internal fun money(value: Double): String =
    String.format(Locale.US, "%.2f", value)

@Composable
internal fun OeTag(label: String, bg: Color, fg: Color) {
    // Passes all three arguments unchanged to the design-system tag.
    HdisTag(label, bg, fg)
}

@Composable
internal fun OeSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    Row(
        modifier = modifier
            .height(40.dp)
            .background(c.bgSunken, HdisTheme.shapes.md)
            .border(1.dp, c.borderBase, HdisTheme.shapes.md)
            .padding(horizontal = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        Icon(
            Icons.Outlined.Search,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = c.ink400,
        )
        // Weight gives this box the width left after the 16 dp icon and the spacing; the box
        // stacks the placeholder under the text field so both share one spot.
        Box(modifier = Modifier.weight(1f)) {
            // The placeholder shows only while the text is empty and disappears with the first
            // typed character.
            if (value.isEmpty()) {
                Text(placeholder, color = c.ink400, maxLines = 1, style = HdisTheme.typo.bodySm)
            }
            // BasicTextField draws no decoration of its own, so the row's background, border and
            // padding frame it.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = HdisTheme.typo.bodySm.copy(color = c.ink900),
                cursorBrush = SolidColor(c.brand500),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

// Tapping the cell opens a dropdown with a numeric keypad for editing the value.
@Composable
internal fun InlineNumberCell(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    // Remembered per cell, so each popup opens and closes on its own; the flag survives
    // recomposition but resets when the cell leaves composition.
    var open by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        // The border turns brand-coloured while the popup is open, marking the cell being edited.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .clip(HdisTheme.shapes.sm)
                .border(1.dp, if (open) c.brand500 else c.borderBase, HdisTheme.shapes.sm)
                .clickable { open = true }
                .padding(horizontal = HdisTheme.spacing.sp3),
            contentAlignment = Alignment.CenterStart,
        ) {
            // An empty value shows a faint "0" as a hint, while the keypad still receives the
            // empty string.
            Text(
                text = value.ifEmpty { "0" },
                color = if (value.isEmpty()) c.ink300 else c.ink900,
                style = HdisTheme.typo.bodySm,
            )
        }
        // The outer box anchors the popup to the cell; tapping outside or pressing done both clear
        // the open flag.
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            HdisNumericKeypad(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.padding(horizontal = HdisTheme.spacing.sp3),
                allowDecimal = true,
                onDone = { open = false },
            )
        }
    }
}
