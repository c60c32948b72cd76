/*
 * Builds the person-picking UI from three pieces: a round initial avatar, a dialog that lists
 * candidates under a search box, and a field that shows the chosen name. The field only reports
 * clicks. The caller decides when to show the dialog, holds the query, filters the items, and
 * clears its own state when onPick or onDismiss fires. Data flows one way: query and items come
 * down, text edits and picks go back up as callbacks. The avatar appears both in the list rows and
 * in the filled field.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.PersonSearch
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 人员选择弹窗的一行：[meta] 为姓名下方的说明（透析号、性别等）。 */
data class PersonPickItem(val id: String, val name: String, val meta: String)

/** 圆形头像：显示 [name] 的首字。 */
@Composable
fun HdisPersonAvatar(
    name: String,
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    textStyle: TextStyle = HdisTheme.typo.caption.copy(fontWeight = FontWeight.SemiBold),
    background: Color = HdisTheme.colors.brand50,
    foreground: Color = HdisTheme.colors.brand600,
) {
    Box(
        modifier = modifier
            .size(size)
            .background(background, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // Leading spaces are trimmed before the first character is taken, so " Li" shows "L". A
        // blank or empty name leaves the circle with no letter.
        Text(
            text = name.trim().take(1),
            style = textStyle,
            color = foreground,
            maxLines = 1,
        )
    }
}

/**
 * 人员（患者）选择弹窗：顶部搜索框，下方为 [items] 列表，点一行回调 [onPick]。
 * 过滤由调用方按 [query] 完成。
 */
@Composable
fun HdisPersonPickerDialog(
    query: String,
    items: List<PersonPickItem>,
    onQueryChange: (String) -> Unit,
    onPick: (PersonPickItem) -> Unit,
    onDismiss: () -> Unit,
) {
    val c = HdisTheme.colors
    // There is no confirm button, so a row click is the only way to choose. Neither the row nor
    // the dialog closes itself on a pick. The caller must stop composing this dialog in onPick if
    // it should go away.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        title = { Text("选择患者", style = HdisTheme.typo.h4) },
        text = {
            Column(
                modifier = Modifier.width(480.dp),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
            ) {
                // Each keystroke goes straight to onQueryChange. The shown text changes only when
                // the caller passes the new query back in.
                HdisTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    placeholder = "搜索姓名 / 透析号",
                )
                // An empty list shows the fixed notice instead of the list, whether there is no
                // data or a filter matched nothing.
                if (items.isEmpty()) {
                    Text(
                        "无匹配患者",
                        style = HdisTheme.typo.bodySm,
                        color = c.ink400,
                        modifier = Modifier.padding(vertical = HdisTheme.spacing.sp4),
                    )
                } else {
                    // Height is capped at 400dp, so long lists scroll inside the dialog while
                    // short ones take only the height of their rows.
                    LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                        // Rows are keyed by id, so ids must be unique within items, because the
                        // lazy list rejects duplicate keys.
                        items(items, key = { it.id }) { item ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(HdisTheme.shapes.md)
                                    .clickable { onPick(item) }
                                    .padding(horizontal = HdisTheme.spacing.sp2, vertical = HdisTheme.spacing.sp2),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                            ) {
                                HdisPersonAvatar(item.name, size = 36.dp, textStyle = HdisTheme.typo.bodySm)
                                Column(Modifier.weight(1f)) {
                                    Text(item.name, style = HdisTheme.typo.title, color = c.ink900, maxLines = 1)
                                    // Meta is kept to one line with an ellipsis. The name above it
                                    // has no overflow setting and is simply cut at one line.
                                    Text(
                                        item.meta,
                                        style = HdisTheme.typo.caption,
                                        color = c.ink500,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        },
    )
}

/** 人员选择字段：显示已选姓名（未选时提示），点击回调 [onClick] 打开选择弹窗。 */
@Composable
fun HdisPersonSelectField(
    label: String,
    value: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    val shape = HdisTheme.shapes.md
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp1)) {
        Text(label, style = HdisTheme.typo.caption, color = c.ink600)
        // The field is a Row, not a text field. Its height is the theme field height plus 8dp. The
        // clip comes before background, border and clickable, so the fill and the ripple follow
        // the rounded shape.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(HdisTheme.density.fieldHeight + 8.dp)
                .clip(shape)
                .background(c.bgSunken)
                .border(1.dp, c.borderBase, shape)
                .clickable(onClick = onClick)
                .padding(horizontal = HdisTheme.spacing.sp3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        ) {
            // A blank value, including one of spaces only, counts as unselected and shows the
            // search icon and prompt. Otherwise the avatar takes the first letter of value itself.
            if (value.isBlank()) {
                Icon(Icons.Outlined.PersonSearch, contentDescription = null, tint = c.ink400, modifier = Modifier.size(20.dp))
                Text("点击选择", style = HdisTheme.typo.bodySm, color = c.ink400, modifier = Modifier.weight(1f))
            } else {
                HdisPersonAvatar(value, size = 26.dp)
                Text(value, style = HdisTheme.typo.bodySm, color = c.ink900, maxLines = 1, modifier = Modifier.weight(1f))
            }
            // The chevron is drawn in both states and has no click of its own; the whole row
            // handles the click.
            Icon(Icons.Outlined.ChevronRight, contentDescription = "选择", tint = c.ink400)
        }
    }
}
