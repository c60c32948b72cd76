/*
 * Builds two bars: an app bar with organisation, page titles, action icons and a user chip, and a
 * thin status strip with clock, network, temperature and battery. Both are stateless: every value
 * comes in as a parameter and every tap goes out through a callback. Opening or closing notice and
 * user panels is therefore up to the caller. The private BarIcon and StatusItem helpers give every
 * icon button and every status entry the same tint and size.
 */
package com.sollato.hdis.core.designsystem.component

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.outlined.BatteryStd
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Thermostat
import androidx.compose.material.icons.outlined.Wifi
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 顶栏：左侧机构名 + 当前页面名与副标题；右侧刷新 / 通知（[hasNotice] 时带红点）/ 帮助按钮
 * 和当前用户（点击回调 [onToggleUser]）。
 */
@Composable
fun HdisTopBar(
    orgName: String,
    orgSub: String,
    pageLabel: String,
    subtitle: String,
    userName: String,
    userSub: String,
    userInitial: String,
    hasNotice: Boolean,
    onRefresh: () -> Unit,
    onToggleNotice: () -> Unit,
    onHelp: () -> Unit,
    onToggleUser: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    val typo = HdisTheme.typo
    // The bottom divider sits inside this Column below the fixed-height row, so the bar's total
    // height is 60dp plus the divider.
    Column(modifier = modifier.fillMaxWidth().background(c.bgPanel)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(TOP_BAR_HEIGHT)
                .padding(horizontal = HdisTheme.spacing.sp4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                Text(orgName, style = typo.titleMd, color = c.ink900, maxLines = 1)
                // A blank subline is skipped entirely, leaving the organisation name alone,
                // centered vertically in the row.
                if (orgSub.isNotBlank()) {
                    Text(orgSub, style = typo.tiny, color = c.ink500, maxLines = 1)
                }
            }
            VerticalDivider(
                modifier = Modifier.padding(horizontal = HdisTheme.spacing.sp4).height(28.dp),
                color = c.borderBase,
            )
            // Weight 1 gives the page titles all spare width and pushes the icons and user chip to
            // the right end. A long subtitle is ellipsized, while the page label is only cut.
            Column(Modifier.weight(1f)) {
                Text(pageLabel, style = typo.h4, color = c.ink900, maxLines = 1)
                if (subtitle.isNotBlank()) {
                    Text(subtitle, style = typo.caption, color = c.ink500, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            BarIcon(Icons.Outlined.Refresh, "刷新", onRefresh)
            // The Box stacks the red dot over the notification button. TopEnd with a 10dp inset
            // puts the 8dp dot near the icon's upper right.
            Box {
                BarIcon(Icons.Outlined.Notifications, "通知", onToggleNotice)
                if (hasNotice) {
                    Box(
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 10.dp, end = 10.dp)
                            .size(8.dp)
                            .background(c.danger500, CircleShape),
                    )
                }
            }
            BarIcon(Icons.AutoMirrored.Outlined.HelpOutline, "帮助", onHelp)
            Spacer(Modifier.width(HdisTheme.spacing.sp2))
            Row(
                modifier = Modifier
                    .clip(HdisTheme.shapes.md)
                    .clickable(onClick = onToggleUser)
                    .padding(horizontal = HdisTheme.spacing.sp2, vertical = HdisTheme.spacing.sp1),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            ) {
                // The avatar keeps only the first character of userInitial after trimming, so a
                // full name passed here still shows one letter.
                HdisPersonAvatar(
                    userInitial,
                    size = 32.dp,
                    textStyle = typo.bodySm.copy(fontWeight = FontWeight.SemiBold),
                    background = c.brand500,
                    foreground = c.ink0,
                )
                Column {
                    Text(userName, style = typo.title, color = c.ink900, maxLines = 1)
                    if (userSub.isNotBlank()) {
                        Text(userSub, style = typo.tiny, color = c.ink500, maxLines = 1)
                    }
                }
            }
        }
        HorizontalDivider(color = c.borderSoft)
    }
}

@Composable
private fun BarIcon(icon: ImageVector, description: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(icon, contentDescription = description, tint = HdisTheme.colors.ink600)
    }
}

/** 屏幕最上方的系统状态条：时钟；网络、温度（未知时不显示）、电量。 */
@Composable
fun SystemStatusBar(
    networkName: String,
    temperature: String?,
    batteryPercent: Int,
    clock: String,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(STATUS_BAR_HEIGHT)
            .background(c.bgPanel)
            .padding(horizontal = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        Text(clock, style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.SemiBold), color = c.ink700)
        // The flexible spacer keeps the clock at the left and pushes the status items to the
        // right.
        Spacer(Modifier.weight(1f))
        StatusItem(Icons.Outlined.Wifi, networkName)
        // Only null hides the temperature; an empty string still draws the thermometer icon with
        // no text.
        if (temperature != null) {
            StatusItem(Icons.Outlined.Thermostat, temperature)
        }
        // The percentage is printed as given, with no clamping: 85 shows "85%" and 120 shows
        // "120%".
        StatusItem(Icons.Outlined.BatteryStd, "$batteryPercent%")
    }
}

@Composable
private fun StatusItem(icon: ImageVector, text: String) {
    // Each status item is a 14dp icon with caption text, two dp apart. The icon has no content
    // description, so accessibility services announce only the text.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(2.dp)) {
        Icon(icon, contentDescription = null, tint = HdisTheme.colors.ink500, modifier = Modifier.size(14.dp))
        Text(text, style = HdisTheme.typo.caption, color = HdisTheme.colors.ink600, maxLines = 1)
    }
}

/**
 * Fixed heights for the two bars: 60dp for the app bar row and 28dp for the status strip.
 */
private val TOP_BAR_HEIGHT = 60.dp
private val STATUS_BAR_HEIGHT = 28.dp
