/*
 * Lays the options out in one row on a sunken track and marks the entry whose value equals
 * selected. A choice is reported through onSelect. The highlight moves only after the caller
 * passes that value back in as selected.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 分段选择：凹槽底色上一排选项，选中项白底品牌色字。 */
@Composable
fun <T> HdisSegmentedPicker(
    options: List<SegmentOption<T>>,
    selected: T,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val c = HdisTheme.colors
    val typo = HdisTheme.typo.bodySm
    // When disabled, the whole track is drawn at half opacity and every option loses its click
    // handler.
    Row(
        modifier = modifier
            .clip(HdisTheme.shapes.md)
            .background(c.bgSunken)
            .padding(2.dp)
            .alpha(if (enabled) 1f else 0.5f),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Matching uses ==. If no option equals selected, none is highlighted; if several options
        // share that value, all of them are highlighted.
        options.forEach { option ->
            val isSelected = option.value == selected
            // The selected option is not clickable, so onSelect fires only for a change of value.
            Box(
                modifier = Modifier
                    .clip(HdisTheme.shapes.sm)
                    .background(if (isSelected) c.bgPanel else c.bgSunken)
                    .clickable(enabled = enabled && !isSelected) { onSelect(option.value) }
                    .padding(horizontal = HdisTheme.spacing.sp3, vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    option.label,
                    style = if (isSelected) typo.copy(fontWeight = FontWeight.SemiBold) else typo,
                    color = if (isSelected) c.brand600 else c.ink600,
                    maxLines = 1,
                )
            }
        }
    }
}
