package com.sollato.hdis.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.sollato.hdis.core.designsystem.theme.HdisTheme

@Suppress("ktlint:standard:filename")
internal val closeButtonLabel: @Composable RowScope.() -> Unit = {
    Text("关闭")
}

/**
 * Shares its style and weight with helpTitle, so change both together.
 */
internal val refreshCacheTitle: @Composable () -> Unit = {
    val t = HdisTheme.typo
    Text(
        text = "刷新缓存",
        style = t.titleLg,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * The RowScope receiver matches the Material 3 button content slot, so this, closeButtonLabel and
 * cancelButtonLabel can be used as button labels.
 */
internal val confirmButtonLabel: @Composable RowScope.() -> Unit = {
    Text("确认")
}

internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text("取消")
}

internal val helpTitle: @Composable () -> Unit = {
    val t = HdisTheme.typo
    Text(
        text = "帮助",
        style = t.titleLg,
        fontWeight = FontWeight.SemiBold,
    )
}

internal val helpMessage: @Composable () -> Unit = {
    val t = HdisTheme.typo
    Text(
        text = "是否跳转帮助页面？将用系统浏览器打开在线《用户操作手册》。",
        style = t.bodySm,
        color = HdisTheme.colors.ink600,
    )
}

/**
 * Fixed sample values only, with a static clock and date. Nothing here reads live data.
 */
internal val mainShellPreview: @Composable () -> Unit = {
    MainShell(
        state =
            MainUiState(
                userName = "管理员",
                userInitial = "管",
                userRole = "管理员",
                orgName = "示例医院",
            ),
        status = SystemStatus(networkName = "WLAN", temperature = "22°C", batteryPercent = 87, clock = "15:42"),
        subtitle = "2026-05-18 周一 · 晚上",
    )
}
