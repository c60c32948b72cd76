/*
 * Renders the session-expired card body as a centered column: a round warning badge with a clock
 * icon, a title, an explanation and one re-login button. The button is the only interactive
 * element. It calls onReturnToLogin and leaves the navigation to the caller.
 */
package com.sollato.hdis.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 会话过期卡片内容：说明 + 唯一出口「重新登录」。 */
@Composable
fun SessionExpiredContent(onReturnToLogin: () -> Unit) {
    val c = HdisTheme.colors
    Column(
        modifier = Modifier.padding(HdisTheme.spacing.sp8),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
    ) {
        // The clip comes before the background, so the warning tint fills a circle rather than a
        // square.
        Box(
            modifier = Modifier.size(BADGE_SIZE).clip(CircleShape).background(c.warn50),
            contentAlignment = Alignment.Center,
        ) {
            // The icon has no content description because the title text below carries the
            // meaning.
            Icon(Icons.Outlined.Schedule, contentDescription = null, tint = c.warn600, modifier = Modifier.size(28.dp))
        }
        Text("登录已过期", style = HdisTheme.typo.h3.copy(fontWeight = FontWeight.SemiBold), color = c.ink900)
        Text(
            "为保障患者数据安全，请重新登录后继续操作。",
            style = HdisTheme.typo.bodySm,
            color = c.ink500,
            textAlign = TextAlign.Center,
        )
        // This is the only action in the content; there is no dismiss or cancel button here.
        Button(
            onClick = onReturnToLogin,
            modifier = Modifier.width(BUTTON_WIDTH),
            shape = HdisTheme.shapes.md,
            colors = ButtonDefaults.buttonColors(containerColor = c.brand500, contentColor = c.ink0),
        ) { Text("重新登录") }
    }
}
