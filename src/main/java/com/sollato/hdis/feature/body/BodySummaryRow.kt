/*
 * Shows four equal-width stat cards in one fixed-height row, all read from a BodySummary. Each
 * card uses weight(1f) and fillMaxHeight inside a row of fixed SUMMARY_HEIGHT, so the cards split
 * the width evenly and match heights whatever their content. Each value comes from toString on its
 * summary field, with no formatting here. Only the second and third cards pass tone colours; the
 * others use StatCard's defaults.
 */
package com.sollato.hdis.feature.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Accessibility
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.MonitorHeart
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.StatCard
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 4 个统计卡等高对齐（每张卡 Modifier.weight，再叠 fillMaxHeight 撑满同行）。 */
private val SUMMARY_HEIGHT = 104.dp

/**
 * 体成分 4 张统计卡，数据取自 [BodySummary]。第 2 张「已设定干重」用 ok 色，
 * 第 3 张「水负荷预警」用暖色；其余中性。
 */
@Composable
fun BodySummaryRow(summary: BodySummary, modifier: Modifier = Modifier) {
    val c = HdisTheme.colors
    // The fixed row height is what fillMaxHeight fills. Without it, each card would size to its
    // own content and the heights could differ.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(SUMMARY_HEIGHT),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.Top,
    ) {
        // No tone or valueColor arguments are passed, so this card takes StatCard's default
        // neutral styling.
        StatCard(
            label = "检测记录",
            value = summary.total.toString(),
            unit = "条",
            meta = "已加载记录数",
            icon = Icons.Outlined.Accessibility,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
        )
        StatCard(
            label = "已设定干重",
            value = summary.withDryWeightSet.toString(),
            unit = "条",
            meta = "已录入干体重",
            tone = c.ok600,
            toneSoft = c.ok50,
            icon = Icons.Outlined.CheckCircle,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
        )
        // The 43% in meta is display text only. The count is taken as-is from fluidOverloadAlerts
        // and is not computed here. This is the only card that also sets valueColor, so the number
        // itself is drawn in the warning colour.
        StatCard(
            label = "水负荷预警",
            value = summary.fluidOverloadAlerts.toString(),
            unit = "人",
            meta = "ECW/TBW > 43%",
            valueColor = c.warn500,
            tone = c.warn600,
            toneSoft = c.warn50,
            icon = Icons.Outlined.WarningAmber,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
        )
        // No rounding is applied here. The displayed precision is whatever toString of
        // avgExcessWaterL yields.
        StatCard(
            label = "平均过多水分",
            value = summary.avgExcessWaterL.toString(),
            unit = "L",
            meta = "全部记录均值",
            icon = Icons.Outlined.MonitorHeart,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
        )
    }
}
