/*
 * Supplies three small settings-row controls drawn with theme colours: a brand-coloured slider, a
 * tappable dropdown look-alike and a read-only value text. None of them keeps state; values come
 * in and changes go out through callbacks, and HdisSelect opens no menu itself but leaves that to
 * its caller.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 设置行用滑块（品牌色）；[range] 默认 0..1。 */
@Composable
internal fun HdisSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    range: ClosedFloatingPointRange<Float> = 0f..1f,
    enabled: Boolean = true,
) {
    val c = HdisTheme.colors
    // value is clamped into range before display, so a value outside it, such as 1.4 with the
    // default 0..1, draws the thumb at 1.0 while the caller's value stays 1.4 until the user
    // drags.
    Slider(
        value = value.coerceIn(range),
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        valueRange = range,
        colors = SliderDefaults.colors(
            thumbColor = c.brand500,
            activeTrackColor = c.brand500,
            inactiveTrackColor = c.ink100,
        ),
    )
}

/** 下拉框外观：当前值 + 展开箭头，点击交给 [onClick]。 */
@Composable
internal fun HdisSelect(
    value: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    // clip comes before background and clickable, so both the fill and the ripple follow the
    // rounded shape; padding comes last, so the whole padded area is tappable.
    Row(
        modifier = modifier
            .clip(HdisTheme.shapes.sm)
            .background(c.bgSunken)
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(value, style = HdisTheme.typo.bodySm, color = c.ink800)
        // contentDescription is null, so accessibility services read only the value text.
        Icon(Icons.Outlined.ArrowDropDown, contentDescription = null, tint = c.ink500, modifier = Modifier.size(18.dp))
    }
}

/** 设置行右侧的只读值。 */
@Composable
internal fun DisplayValue(text: String) {
    Text(text, style = HdisTheme.typo.bodySm, color = HdisTheme.colors.ink500)
}
