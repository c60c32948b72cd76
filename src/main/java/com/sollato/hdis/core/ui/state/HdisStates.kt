/*
 * Centered placeholder content for screens that are loading, have failed or have nothing to show.
 * The error and empty states share StateColumn, which pads the caller's modifier and stacks its
 * children with even vertical spacing. The loading state uses the same sp6 padding around a single
 * spinner. Colours, spacing and text styles all come from HdisTheme, so they follow the current
 * theme.
 */
package com.sollato.hdis.core.ui.state

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisButton
import com.sollato.hdis.core.designsystem.component.HdisButtonSize
import com.sollato.hdis.core.designsystem.component.HdisButtonVariant
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 加载中：居中转圈。 */
@Composable
fun HdisLoadingState(modifier: Modifier = Modifier) {
    // Padding is chained after the caller's modifier, so a size or fill the caller sets includes
    // this padding.
    Box(modifier = modifier.padding(HdisTheme.spacing.sp6), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = HdisTheme.colors.brand500, modifier = Modifier.size(36.dp))
    }
}

/** 加载失败：错误图标 + [message] + 「重试」按钮。 */
@Composable
fun HdisErrorState(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    val c = HdisTheme.colors
    StateColumn(modifier) {
        // The icon has no content description; the message text below carries the meaning.
        Icon(Icons.Outlined.ErrorOutline, contentDescription = null, tint = c.danger500, modifier = Modifier.size(40.dp))
        Text(message, style = HdisTheme.typo.body, color = c.ink700, textAlign = TextAlign.Center)
        // The button only forwards the click, so the caller must restart the load and switch back
        // to the loading state itself.
        HdisButton(
            text = "重试",
            variant = HdisButtonVariant.Secondary,
            size = HdisButtonSize.Md,
            onClick = onRetry,
        )
    }
}

/** 空状态：图标 + [title]，可选说明 [description]。 */
@Composable
fun HdisEmptyState(title: String, modifier: Modifier = Modifier, description: String? = null) {
    val c = HdisTheme.colors
    StateColumn(modifier) {
        Icon(Icons.Outlined.Inbox, contentDescription = null, tint = c.ink300, modifier = Modifier.size(40.dp))
        Text(title, style = HdisTheme.typo.title, color = c.ink700, textAlign = TextAlign.Center)
        // With a null description the column holds only the icon and the title.
        if (description != null) {
            Text(description, style = HdisTheme.typo.bodySm, color = c.ink500, textAlign = TextAlign.Center)
        }
    }
}

/**
 * Layout shared by the error and empty states: the caller's modifier plus sp6 padding, with the
 * content centered and spaced sp3 apart vertically.
 */
@Composable
private fun StateColumn(modifier: Modifier, content: @Composable () -> Unit) {
    Box(modifier = modifier.padding(HdisTheme.spacing.sp6), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        ) { content() }
    }
}
