/*
 * Shows the notification dropdown as a full-screen transparent layer with a panel pinned to the
 * top-right corner, fed by NotificationsViewModel's state. A tap on the layer outside the panel
 * calls onClose, while the panel absorbs its own taps. The list area picks loading, error, empty
 * or list content from the state, and tapping a row asks the view model to mark it read; only when
 * a route comes back does the panel close and navigate. The header shows the unread count and
 * enables mark-all-read only when something is unread.
 */
package com.sollato.hdis.feature.notifications

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState

/**
 * 顶栏铃铛弹出的通知面板（右上角）。点空白处关闭；点一条即标为已读，有路由则关闭面板并跳转。
 */
@Composable
fun NotificationPanel(
    onClose: () -> Unit,
    onNavigateRoute: (String) -> Unit,
    viewModel: NotificationsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val c = HdisTheme.colors
    // The layer fills the whole screen and has no ripple, so any tap outside the panel dismisses
    // it without visible feedback.
    Box(
        Modifier
            .fillMaxSize()
            .clickable(remember { MutableInteractionSource() }, indication = null, onClick = onClose),
    ) {
        Surface(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(HdisTheme.spacing.sp3)
                .width(PANEL_WIDTH)
                // 吞掉面板内的点击，免得穿透到遮罩而关闭
                .clickable(remember { MutableInteractionSource() }, indication = null) {},
            shape = HdisTheme.shapes.lg,
            color = c.bgPanel,
            shadowElevation = 8.dp,
        ) {
            Column {
                Row(
                    Modifier.fillMaxWidth().padding(start = 14.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With three unread items the title includes the count 3; with none it shows
                    // the plain title.
                    Text(
                        if (state.unreadCount > 0) "通知（${state.unreadCount} 条未读）" else "通知",
                        style = HdisTheme.typo.title,
                        fontWeight = FontWeight.SemiBold,
                        color = c.ink900,
                        modifier = Modifier.weight(1f),
                    )
                    TextButton(onClick = viewModel::onMarkAllRead, enabled = state.unreadCount > 0) { Text("全部已读") }
                    IconButton(onClick = onClose) { Icon(Icons.Outlined.Close, contentDescription = "关闭", tint = c.ink500) }
                }
                HorizontalDivider(color = c.borderSoft)
                // Height stays between 160dp and 480dp, so loading, error and empty states keep a
                // visible area and a long list scrolls inside the panel instead of growing it.
                Box(Modifier.fillMaxWidth().heightIn(min = 160.dp, max = LIST_MAX_HEIGHT)) {
                    when {
                        // Loading and error replace the list only while there are no items; once
                        // items exist, a later refresh or error leaves the list on screen.
                        state.loading && state.items.isEmpty() -> HdisLoadingState(Modifier.fillMaxWidth())
                        state.error != null && state.items.isEmpty() ->
                            HdisErrorState(state.error.orEmpty(), viewModel::refresh, Modifier.fillMaxWidth())
                        state.items.isEmpty() -> HdisEmptyState("暂无通知", Modifier.fillMaxWidth())
                        else -> LazyColumn {
                            // Keys are notification ids, so rows keep their identity when one item
                            // is marked read and the list is replaced.
                            items(state.items, key = { it.id }) { n ->
                                NotificationRow(n, onClick = {
                                    viewModel.onOpen(n)?.let { route ->
                                        onClose()
                                        // The panel closes before navigating; when onOpen returns
                                        // null the row is still marked read but the panel stays
                                        // open.
                                        onNavigateRoute(route)
                                    }
                                })
                            }
                        }
                    }
                }
            }
        }
    }
}

private val PANEL_WIDTH = 360.dp
private val LIST_MAX_HEIGHT = 480.dp
