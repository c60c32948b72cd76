/*
 * Draws a fixed-width alert banner for an AlertToast: a danger-coloured strip down the left edge,
 * a warning icon, the toast's title above its detail, then a "查看" button and a close icon. The
 * banner holds no state of its own. Tapping the button calls onView and tapping the close icon
 * calls onDismiss, so showing or hiding it is up to the caller. A preview renders it inside
 * HdisTheme with sample text.
 */
package com.sollato.hdis.feature.workbench.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.workbench.model.AlertToast

/**
 * 告警 Toast — 有前缀色条；可查看或关闭。
 */
@Composable
fun AlertToastBanner(
    toast: AlertToast,
    onView: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors

    // height(IntrinsicSize.Min) sizes the row to its content's height, which lets the 3dp strip's
    // fillMaxHeight match the banner instead of stretching to the parent's limit. The shadow comes
    // before clip so it is not cut off, and clip comes before background so the panel colour takes
    // the rounded shape.
    Row(
        modifier = modifier
            .width(320.dp)
            .shadow(8.dp, HdisTheme.shapes.md)
            .clip(HdisTheme.shapes.md)
            .background(colors.bgPanel)
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 前缀色条（3dp）
        Box(
            modifier = Modifier
                .width(3.dp)
                .fillMaxHeight()
                .background(colors.danger500),
        )

        // The padding sits on this inner row, not the outer one, so the accent strip runs flush to
        // the banner's edge.
        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(colors.danger50, HdisTheme.shapes.md),
                contentAlignment = Alignment.Center,
            ) {
                // contentDescription is null because the icon only decorates; the title text next
                // to it carries the meaning.
                Icon(
                    imageVector = Icons.Outlined.WarningAmber,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = colors.danger500,
                )
            }

            // weight(1f) gives the text column all the width left after the icon, button and close
            // icon, which pushes the two actions to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = toast.title,
                    style = HdisTheme.typo.bodySm,
                    color = colors.ink900,
                    fontWeight = FontWeight.SemiBold,
                )
                // No maxLines is set, so a long detail wraps onto more lines. The banner grows
                // taller and the accent strip follows.
                Text(
                    text = toast.detail,
                    style = HdisTheme.typo.micro,
                    color = colors.ink500,
                )
            }

            // clickable comes after clip and background but before padding. The tap area and its
            // ripple therefore cover the whole rounded pill, including its padding.
            Text(
                text = "查看",
                style = HdisTheme.typo.caption,
                color = colors.ink0,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .clip(HdisTheme.shapes.sm)
                    .background(colors.brand500)
                    .clickable(onClick = onView)
                    .padding(horizontal = 10.dp, vertical = 5.dp),
            )
            // clickable follows size(16.dp), so the close target is only the 16dp icon itself.
            Icon(
                imageVector = Icons.Outlined.Close,
                contentDescription = "关闭",
                tint = colors.ink400,
                modifier = Modifier
                    .size(16.dp)
                    .clickable(onClick = onDismiss),
            )
        }
    }
}

@Preview(name = "Alert Toast — Light")
@Composable
private fun AlertToastBannerPreview() {
    HdisTheme {
        AlertToastBanner(
            toast = AlertToast(
                title = "🚨 自动滚屏触发：SATO21 P2",
                detail = "3 个候选床位，最紧急 3013-3 · 90min 内窒息 100%",
            ),
            onView = {},
            onDismiss = {},
        )
    }
}
