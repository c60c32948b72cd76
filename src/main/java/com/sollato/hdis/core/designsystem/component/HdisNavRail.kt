/*
 * Fixed-width left navigation rail. A scrolling column of grouped entries fills the space above a
 * refresh button and a user avatar, with a vertical divider on the right. Selection is driven by
 * the caller: activeId comes in and the tapped id goes out through onSelect, so the highlight
 * moves only when the caller changes activeId.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 侧栏导航项；[badge] 为角标数（null 不显示）。 */
data class NavRailItem(
    val id: String,
    val label: String,
    val icon: ImageVector,
    val badge: Int? = null,
)

/**
 * 左侧导航栏：按 [groups] 分组（组间分隔线）显示图标 + 文字，[activeId] 项高亮；
 * 底部为「刷新缓存」按钮和当前用户头像按钮。
 */
@Composable
fun HdisNavRail(
    groups: List<List<NavRailItem>>,
    activeId: String,
    onSelect: (String) -> Unit,
    userInitial: String,
    onRefreshCache: () -> Unit,
    onToggleUser: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    /**
     * The Row places the divider beside the rail column, outside the 84dp width.
     */
    Row(modifier = modifier.fillMaxHeight()) {
        Column(
            modifier = Modifier
                .width(RAIL_WIDTH)
                .fillMaxHeight()
                .background(c.bgPanel)
                .padding(vertical = HdisTheme.spacing.sp2),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Weight 1f gives this column all the height left after the bottom buttons.
            // verticalScroll lets long lists scroll while refresh and the avatar stay pinned at
            // the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp1),
            ) {
                // A divider goes before each group except the first, so n groups get n − 1
                // dividers; an empty group still adds one.
                groups.forEachIndexed { index, group ->
                    if (index > 0) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp1),
                            color = c.borderSoft,
                        )
                    }
                    // Highlighting compares each item's id with activeId. If no id matches,
                    // nothing is highlighted; if ids repeat, every matching entry is highlighted.
                    group.forEach { item ->
                        RailEntry(item, active = item.id == activeId, onClick = { onSelect(item.id) })
                    }
                }
            }
            IconButton(onClick = onRefreshCache) {
                Icon(Icons.Outlined.Refresh, contentDescription = "刷新缓存", tint = c.ink500)
            }
            // Clipping comes before clickable, so the press ripple is clipped to shapes.full
            // around the avatar.
            Box(
                modifier = Modifier
                    .padding(top = HdisTheme.spacing.sp1)
                    .clip(HdisTheme.shapes.full)
                    .clickable(onClick = onToggleUser),
            ) {
                HdisPersonAvatar(
                    userInitial,
                    size = 36.dp,
                    textStyle = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.SemiBold),
                    background = c.brand500,
                    foreground = c.ink0,
                )
            }
        }
        VerticalDivider(color = c.borderSoft)
    }
}

@Composable
private fun RailEntry(item: NavRailItem, active: Boolean, onClick: () -> Unit) {
    val c = HdisTheme.colors
    val tint = if (active) c.brand600 else c.ink500
    // Modifier order matters here. The outer horizontal padding insets the highlight from the rail
    // edges, clip and background then draw the rounded highlight, clickable covers that area, and
    // the inner vertical padding spaces the content inside it.
    Column(
        modifier = Modifier
            .padding(horizontal = HdisTheme.spacing.sp2)
            .fillMaxWidth()
            .clip(HdisTheme.shapes.md)
            .background(if (active) c.bgSelected else c.bgPanel)
            .clickable(onClick = onClick)
            .padding(vertical = HdisTheme.spacing.sp2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A badge appears only for counts above 0, and its text is capped at "99+". For example, 5
        // shows "5" and 100 shows "99+"; null or 0 leaves the icon undecorated.
        BadgedBox(
            badge = {
                val count = item.badge
                if (count != null && count > 0) {
                    Badge(
                        containerColor = c.danger500,
                        contentColor = c.ink0,
                        modifier = Modifier.offset(x = 2.dp),
                    ) { Text(if (count > 99) "99+" else count.toString()) }
                }
            },
        ) {
            // contentDescription is null; the entry's text label serves as its readable name.
            Icon(item.icon, contentDescription = null, tint = tint, modifier = Modifier.size(22.dp))
        }
        // Up to two centered lines, so longer labels wrap within the narrow rail instead of
        // widening it.
        Text(
            item.label,
            style = HdisTheme.typo.tiny.copy(fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal),
            color = tint,
            textAlign = TextAlign.Center,
            maxLines = 2,
            modifier = Modifier.padding(top = 2.dp, start = 2.dp, end = 2.dp),
        )
    }
}

/**
 * Width of the rail column only; the divider adds its own thickness beside it.
 */
private val RAIL_WIDTH = 84.dp
