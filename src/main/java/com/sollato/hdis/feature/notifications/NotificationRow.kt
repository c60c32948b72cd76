/*
 * Renders one notification as a tappable row: a small circle colored by the notification's level,
 * a title with optional content text in a column that takes the spare width, and a time text at
 * the trailing edge. Read state changes only the title's color and weight. levelColor maps each
 * level to a theme color and is composable because it reads HdisTheme.colors.
 */
package com.sollato.hdis.feature.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.notification.Notification
import com.sollato.hdis.domain.notification.NotificationLevel

/**
 * The caller's modifier is applied first, so fillMaxWidth, the click area and the inner padding
 * are all added on top of it.
 */
@Composable
fun NotificationRow(
    notification: Notification,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // 等级色点
        Box(
            Modifier
                .padding(top = 6.dp)
                .size(8.dp)
                .background(levelColor(notification.level), CircleShape)
        )
        // weight(1f) gives this column all width left after the dot and the time text, keeping the
        // time pinned to the end.
        Column(Modifier.weight(1f)) {
            // Unread titles use darker ink800 and Medium weight, and read ones ink500 and Normal,
            // so unread rows stand out.
            Text(
                notification.title,
                style = HdisTheme.typo.bodySm,
                color = if (notification.isRead) colors.ink500 else colors.ink800,
                fontWeight = if (notification.isRead) FontWeight.Normal else FontWeight.Medium,
            )
            // Blank content skips both the spacer and the text, so title-only rows get no extra
            // 2dp gap.
            if (notification.content.isNotBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    notification.content,
                    style = HdisTheme.typo.caption,
                    color = colors.ink400,
                )
            }
        }
        Text(
            relativeTime(notification.createdTime),
            style = HdisTheme.typo.micro,
            color = colors.ink400,
            modifier = Modifier.align(Alignment.Top).padding(top = 1.dp),
        )
    }
}

@Composable
private fun levelColor(level: NotificationLevel): Color {
    val colors = HdisTheme.colors
    // With no else branch, adding a NotificationLevel value stops this from compiling until it is
    // given a color.
    return when (level) {
        NotificationLevel.Danger -> colors.danger500
        NotificationLevel.Warn -> colors.warn500
        NotificationLevel.Ok -> colors.ok500
        NotificationLevel.Info -> colors.info500
    }
}
