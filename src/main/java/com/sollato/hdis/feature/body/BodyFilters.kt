/*
 * Renders the filter bar above the body chart: a search field, a check-node dropdown, a hit count
 * and a button for adding a check. The bar keeps no filter state of its own. Query text and the
 * selected node come in as parameters, and every edit or pick goes back through the callbacks, so
 * the caller must feed the new values back in. The only local state is whether the dropdown is
 * open.
 */
package com.sollato.hdis.feature.body

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.body.CheckNode

/**
 * 人体图顶部的筛选栏：姓名 / 透析号搜索 + 检测节点下拉 + 命中条数 + 新增检测按钮。
 */
@Composable
fun BodyFilterBar(
    query: String,
    node: CheckNode?,
    count: Int,
    onQueryChange: (String) -> Unit,
    onNodeSelected: (CheckNode?) -> Unit,
    onOpenNewRecord: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(HdisTheme.colors.bgPanel)
            .padding(horizontal = HdisTheme.spacing.sp8, vertical = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
    ) {
        // The field has a fixed 280dp width, so it does not grow with the bar. The dropdown sits
        // straight after it.
        BodySearchField(
            query = query,
            onQueryChange = onQueryChange,
            modifier = Modifier.width(280.dp),
        )
        NodeDropdown(
            node = node,
            onSelect = onNodeSelected,
        )
        // This weighted spacer takes all leftover width in the row. That pushes the count text and
        // the add button to the trailing edge.
        Spacer(Modifier.weight(1f))
        // The count is shown exactly as passed in. The bar does not compute or check it.
        Text(
            text = "命中 ${count} 条",
            color = HdisTheme.colors.ink500,
            style = HdisTheme.typo.caption,
        )
        PillButton(
            text = "＋ 新增检测",
            onClick = onOpenNewRecord,
        )
    }
}

@Composable
private fun PillButton(
    text: String,
    onClick: () -> Unit,
) {
    // Modifier order matters here. The background is drawn before padding, so the brand colour
    // fills the padded area. Clickable also comes before padding, so the whole pill responds to
    // taps, not just the text.
    Text(
        text = text,
        modifier = Modifier
            .background(HdisTheme.colors.brand500, HdisTheme.shapes.md)
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp2),
        color = HdisTheme.colors.ink0,
        style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
    )
}

@Composable
private fun BodySearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    Row(
        modifier = modifier
            .background(colors.bgSunken, HdisTheme.shapes.md)
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            imageVector = Icons.Outlined.Search,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colors.ink400,
        )
        Spacer(Modifier.width(HdisTheme.spacing.sp3))
        // Box stacks its children in order, so the placeholder is drawn first and the text field
        // on top. The field has no background, which lets the placeholder show through.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The placeholder appears only while the query is empty. It disappears on the first
            // typed character.
            if (query.isEmpty()) {
                Text(
                    text = "姓名 / 透析号",
                    color = colors.ink400,
                    style = HdisTheme.typo.bodySm,
                )
            }
            // The field shows only the query it is given, and each keystroke goes to
            // onQueryChange. If the caller does not pass the new text back, typing has no visible
            // effect. ImeAction.Search only sets the keyboard key, since no keyboard action
            // handler is attached.
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = HdisTheme.typo.bodySm.copy(color = colors.ink900),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                cursorBrush = SolidColor(colors.brand500),
                singleLine = true,
            )
        }
    }
}

@Composable
private fun NodeDropdown(
    node: CheckNode?,
    onSelect: (CheckNode?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    // The open flag is remembered across recompositions.
    var expanded by remember { mutableStateOf(false) }
    // The list is rebuilt on every recomposition, with a null entry first to mean no filter. For
    // example, with two enum entries A and B it becomes [不限→null, A.label→A, B.label→B].
    val options: List<Pair<String, CheckNode?>> = listOf("不限" to null) + CheckNode.entries.map { it.label to it }
    // This finds the label whose value equals node, so a null node matches the first entry. If
    // nothing matches, the label falls back to 不限.
    val selectedLabel = options.firstOrNull { it.second == node }?.first ?: "不限"

    // The Box wraps both the trigger row and the menu, so the menu is anchored to the trigger.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .border(1.dp, colors.borderBase, HdisTheme.shapes.md)
                .clickable { expanded = true }
                .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = "检测节点: $selectedLabel",
                color = colors.ink700,
                style = HdisTheme.typo.bodySm,
            )
            Icon(
                imageVector = Icons.Outlined.ExpandMore,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.ink400,
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // The option equal to the current node is highlighted. Picking any option, even the
            // current one, calls onSelect and then closes the menu.
            options.forEach { (label, value) ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = label,
                            color = if (value == node) colors.brand600 else colors.ink800,
                            style = HdisTheme.typo.bodySm,
                        )
                    },
                    onClick = {
                        onSelect(value)
                        expanded = false
                    },
                )
            }
        }
    }
}
