/*
 * Shows a read-only outlined field whose value is picked from a dropdown menu. The open flag, the
 * search text and the field's pixel width live in remembered state here. The value itself is owned
 * by the caller and comes back through value. Tapping the overlay opens the menu. Picking an item
 * calls onValueChange and then close; dismissing the menu calls close alone.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 下拉选择框：点击字段弹出 [options] 菜单，选中项经 [onValueChange] 回传。
 * [searchable] 时菜单顶部带搜索框，按包含关系（忽略大小写）过滤选项。
 */
@Composable
fun HdisSelectField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    options: List<String>,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    searchable: Boolean = false,
) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo.bodySm
    val shape = HdisTheme.shapes.md
    var expanded by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    // Measured field width in pixels, kept so the menu can match it. It stays 0 until the first
    // layout.
    var fieldWidth by remember { mutableIntStateOf(0) }
    // Closing also clears the search text, so the next opening shows every option.
    val close = { expanded = false; query = "" }

    Box(modifier = modifier.onSizeChanged { fieldWidth = it.width }) {
        // onValueChange is empty because readOnly blocks typing; the value changes only through a
        // menu pick.
        OutlinedTextField(
            value = value,
            onValueChange = {},
            enabled = enabled,
            readOnly = true,
            textStyle = typo,
            label = { Text(label, style = typo) },
            placeholder = { Text("请选择", style = typo, color = colors.ink400) },
            trailingIcon = { Icon(Icons.Outlined.ArrowDropDown, contentDescription = "展开", tint = colors.ink500) },
            isError = isError,
            singleLine = true,
            shape = shape,
            colors = hdisFieldColors(),
            modifier = Modifier.fillMaxWidth(),
        )
        // 只读字段不取焦点，点击由覆盖层接管以打开菜单。
        if (enabled) {
            Box(
                Modifier
                    .matchParentSize()
                    .clip(shape)
                    .clickable { expanded = true },
            )
        }
        // Width is the field width converted to dp, but never below 160dp. At density 2, a 600px
        // field gives a 300dp menu, while a 200px field gives 100dp and is raised to 160dp. Height
        // is capped at 360dp, and further items scroll.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = close,
            modifier = Modifier
                .width(with(LocalDensity.current) { fieldWidth.toDp() }.coerceAtLeast(160.dp))
                .heightIn(max = 360.dp),
        ) {
            if (searchable) {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    textStyle = typo,
                    placeholder = { Text("搜索", style = typo, color = colors.ink400) },
                    leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = "搜索", tint = colors.ink400) },
                    singleLine = true,
                    shape = shape,
                    colors = hdisFieldColors(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = HdisTheme.spacing.sp2, vertical = HdisTheme.spacing.sp1),
                )
            }
            // Filtering applies only when searchable is set and the query has non-space text. The
            // query is trimmed first, so " ab " matches "CAB". Without searchable, every option is
            // shown.
            val shown = if (searchable && query.isNotBlank()) {
                options.filter { it.contains(query.trim(), ignoreCase = true) }
            } else {
                options
            }
            // The disabled notice appears whenever nothing is listed, including when options is
            // empty. The loop below then adds no items.
            if (shown.isEmpty()) {
                DropdownMenuItem(
                    text = { Text("无匹配选项", style = typo, color = colors.ink400) },
                    onClick = {},
                    enabled = false,
                )
            }
            // Each item is compared with value by string equality. The match gets the brand text
            // color and the selected background, and a string repeated in options is marked at
            // every place it appears.
            shown.forEach { option ->
                DropdownMenuItem(
                    text = {
                        Text(
                            option,
                            style = typo,
                            color = if (option == value) colors.brand600 else colors.ink800,
                        )
                    },
                    onClick = {
                        onValueChange(option)
                        close()
                    },
                    modifier = if (option == value) Modifier.background(colors.bgSelected) else Modifier,
                )
            }
        }
    }
}
