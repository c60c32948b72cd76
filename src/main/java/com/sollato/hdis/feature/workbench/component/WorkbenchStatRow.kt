/*
 * Lays out six dialysis summary cards in one row, each showing one figure from a DialysisStats
 * value. Every card gets its modifier from cell, which gives it an equal share of the row width,
 * stretches it to the row height and passes its route string to onNavigate when clicked. Routes
 * repeat: two cards open the schedule route and two open the monitor route.
 */
package com.sollato.hdis.feature.workbench.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Hotel
import androidx.compose.material.icons.outlined.MonitorHeart
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.StatCard
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.workbench.model.DialysisStats

@Composable
fun WorkbenchStatRow(stats: DialysisStats, onNavigate: (String) -> Unit, modifier: Modifier = Modifier) {
        val colors = HdisTheme.colors
        // Row height is the tallest card's minimum intrinsic height, so the fillMaxHeight in each
        // cell stretches shorter cards to match and all six line up.
        Row(modifier = modifier.fillMaxWidth().height(IntrinsicSize.Min), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                StatCard("今日排班", stats.scheduled.toString(), cell("#/schedule", onNavigate), "人", icon = Icons.Outlined.Groups, tone = colors.brand500, toneSoft = colors.brand50)
                StatCard("正在透析", stats.onMachine.toString(), cell("#/monitor", onNavigate), "人", meta = "实时", liveColor = colors.ok500, icon = Icons.Outlined.MonitorHeart, tone = colors.ok600, toneSoft = colors.ok50)
                StatCard("待上机", stats.pending.toString(), cell("#/queue", onNavigate), "人", icon = Icons.Outlined.Schedule, tone = colors.warn600, toneSoft = colors.warn50)
                StatCard("已下机", stats.completed.toString(), cell("#/handover", onNavigate), "人", icon = Icons.Outlined.CheckCircle, tone = colors.brand500, toneSoft = colors.brand50)
                // The value joins used and total beds with a slash, and the occupancy percent is
                // read from stats as given, not computed here.
                StatCard("床位使用", "${stats.bedsUsed}/${stats.bedsTotal}", cell("#/schedule", onNavigate), icon = Icons.Outlined.Hotel, tone = colors.info500, toneSoft = colors.info50, meta = "占用率 ${stats.bedUsagePercent}%")
                // The meta line appears only when alerts is above zero, so 3 alerts produce a line
                // that starts with 3, while zero alerts pass null.
                StatCard("告警", stats.alerts.toString(), cell("#/monitor", onNavigate), "项", meta = if (stats.alerts > 0) "${stats.alerts} 项血压异常" else null, liveColor = colors.danger500, tone = colors.danger500, toneSoft = colors.danger50, icon = Icons.Outlined.WarningAmber)
        }
}

// Equal-width, full-height card slot that navigates to the given route when clicked.
private fun RowScope.cell(route: String, onNavigate: (String) -> Unit): Modifier =
        Modifier.weight(1f).fillMaxHeight().clickable { onNavigate(route) }

/**
 * The preview uses an 800 dp width so six weighted cards fit in one row, and its clicks do
 * nothing.
 */
@Preview(name = "WorkbenchStatRow", showBackground = true, widthDp = 800)
@Composable private fun WorkbenchStatRowPreview() { HdisTheme { Box(Modifier.background(HdisTheme.colors.bgPage).padding(16.dp)) { WorkbenchStatRow(DialysisStats(32, 18, 14, 14, 20, 26, 24, 3), onNavigate = {}) } } }
