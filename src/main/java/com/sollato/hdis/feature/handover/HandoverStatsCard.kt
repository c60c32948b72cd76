/*
 * Renders a handover "today's overview" card from one HandoverStats value as three blocks inside
 * an HdisCard: a wrapping KPI grid, a row of dialysis-mode counts, and a two-column puncture and
 * dressing-change row. statItems turns the stats fields into StatItem entries, each with a label,
 * value, unit and KpiHighlight. StatKpiBox then maps the highlight and the value to a background
 * and a number color. All colors, spacing, shapes and text styles are read from HdisTheme while
 * composing, and the preview wraps the card in HdisTheme to provide them. The private constants at
 * the bottom fix the grid row length, the mode-box tint alphas and the shared border width.
 */
package com.sollato.hdis.feature.handover

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisCard
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.handover.HandoverStats

/**
 * 交班记录「今日概况」卡片。3 块:
 * 1. **KPI 宫格**:每行最多 [STATS_ROW_ITEMS] 项,每项显示"标签 + 值 + 单位"
 * 2. **透析方式分布**:HD / HD+HP / HDF / HFHD / 总计 5 子卡,总计取透析人次
 * 3. **穿刺 / 换药** 子卡(2 列):穿刺(brand 浅底 + brand 深色数字)+ 换药(purple 浅底 + purple 数字)
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HandoverStatsCard(
    stats: HandoverStats,
    modifier: Modifier = Modifier,
) {
    // The theme values are read once here and captured by the card content lambda, so all three
    // blocks share the same colors and spacing.
    val colors = HdisTheme.colors
    val spacing = HdisTheme.spacing

    HdisCard(modifier = modifier, title = "今日概况") {
        // —— Block 1:KPI 宫格
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.sp3),
            verticalArrangement = Arrangement.spacedBy(spacing.sp3),
            maxItemsInEachRow = STATS_ROW_ITEMS,
        ) {
            // The destructuring uses StatItem's component order (label, value, unit, highlight).
            // Label and unit are both String, so swapping those two fields in the data class would
            // still compile but would show the wrong text. With 16 items and at most 8 per row,
            // the grid forms two full rows. Each row's weight(1f) items split its width equally.
            statItems(stats).forEach { (label, value, unit, highlight) ->
                StatKpiBox(
                    label = label,
                    value = value,
                    unit = unit,
                    highlight = highlight,
                    modifier = Modifier.weight(1f),
                )
            }
        }
        // The same sp5 gap sits on both sides of the divider, so the KPI grid and the mode block
        // are spaced evenly from it.
        Spacer(Modifier.size(spacing.sp5))
        HorizontalDivider(color = colors.borderSoft)
        Spacer(Modifier.size(spacing.sp5))

        // —— Block 2:透析方式分布 · 区块标题
        Text(
            text = "透析方式分布",
            color = colors.ink500,
            style = HdisTheme.typo.caption,
        )
        Spacer(Modifier.size(spacing.sp3))
        // There are five equal-weight boxes. The first four look up modeCounts by exact key
        // strings, and a missing key shows 0 through the elvis default. The total box reads
        // dialysisSessions and does not add up the four mode counts, so the numbers can differ.
        // For example, the preview shows 4+0+5+0=9 across the modes but a total of 0.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.sp3),
            verticalAlignment = Alignment.Top,
        ) {
            // Each mode box gets its own accent color, which ModeCountBox uses for the label, the
            // number, the tinted background and the border.
            ModeCountBox(
                label = "HD",
                count = stats.modeCounts["HD"] ?: 0,
                accentColor = colors.brand600,
                modifier = Modifier.weight(1f),
            )
            ModeCountBox(
                label = "HD+HP",
                count = stats.modeCounts["HD+HP"] ?: 0,
                accentColor = colors.purple500,
                modifier = Modifier.weight(1f),
            )
            ModeCountBox(
                label = "HDF",
                count = stats.modeCounts["HDF"] ?: 0,
                accentColor = colors.ok600,
                modifier = Modifier.weight(1f),
            )
            ModeCountBox(
                label = "HFHD",
                count = stats.modeCounts["HFHD"] ?: 0,
                accentColor = colors.warn600,
                modifier = Modifier.weight(1f),
            )
            // 总计 = stats.dialysisSessions
            ModeCountBox(
                label = "总计",
                count = stats.dialysisSessions,
                accentColor = colors.ink600,
                modifier = Modifier.weight(1f),
            )
        }
        Spacer(Modifier.size(spacing.sp5))

        // —— Block 3:穿刺 / 换药 · 2 列子卡
        Text(
            text = "穿刺 / 换药",
            color = colors.ink500,
            style = HdisTheme.typo.caption,
        )
        Spacer(Modifier.size(spacing.sp3))
        // Both boxes use the unit "例". Unlike the mode boxes, each one takes an explicit
        // background color instead of deriving it from the accent color.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.sp3),
            verticalAlignment = Alignment.Top,
        ) {
            // 穿刺(brand50 底 + brand700 字)
            ProcedureCountBox(
                label = "穿刺",
                count = stats.punctureCount,
                unit = "例",
                bgColor = colors.brand50,
                accentColor = colors.brand700,
                modifier = Modifier.weight(1f),
            )
            // 换药(purple50 底 + purple600 字)
            ProcedureCountBox(
                label = "换药",
                count = stats.dressingChangeCount,
                unit = "例",
                bgColor = colors.purple50,
                accentColor = colors.purple600,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/** 一个 KPI 统计项(label + 数字 + 单位 + 颜色语义)。 */
private data class StatItem(
    val label: String,
    val value: Int,
    val unit: String,
    val highlight: KpiHighlight,
)

/** KPI 颜色语义:决定格子底色与数字颜色。 */
private enum class KpiHighlight {
    /** 普通 ·凹陷底色·数字 ink900 */
    None,
    /** 关注 ·数字 warn600 */
    Warn,
    /** 警示 ·数字 danger500 */
    Danger,

    /** 品牌 ·面板底色·数字 ink900 */
    Brand,
}

/**
 * KPI 单格:label(tiny 灰)+ 数值(h3 半粗)+ 单位(tiny 灰)。
 *
 * 数值为 0 时显示浅灰 ink400;否则按 [KpiHighlight] 着色。
 */
@Composable
private fun StatKpiBox(
    label: String,
    value: Int,
    unit: String,
    highlight: KpiHighlight,
    modifier: Modifier = Modifier,
) {
    // Colors and spacing are read from the theme on each composition of the box, so the values
    // follow the current HdisTheme.
    val colors = HdisTheme.colors
    val spacing = HdisTheme.spacing

    // Only KpiHighlight.None gets the sunken background. Warn, Danger and Brand all get bgPanel.
    // Every box keeps the same soft border and medium shape, so the highlight changes only the
    // fill and the number color.
    Column(
        modifier = modifier
            .background(
                if (highlight == KpiHighlight.None) colors.bgSunken else colors.bgPanel,
                HdisTheme.shapes.md,
            )
            .border(BorderWidth, colors.borderSoft, HdisTheme.shapes.md)
            .padding(horizontal = spacing.sp4, vertical = spacing.sp3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            color = colors.ink500,
            style = HdisTheme.typo.tiny,
        )
        Spacer(Modifier.size(spacing.sp1))
        // The Row aligns children at the bottom, so the smaller tiny-style unit lines up with the
        // bottom edge of the larger h3 number.
        Row(
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The when branches are checked in order, so a value of 0 shows ink400 whatever the
            // highlight. For example, a Warn fever count of 0 in the preview is drawn gray, not
            // warn600. Nonzero Brand and None values both fall through to ink900, and negative
            // values are colored like any nonzero value.
            val valueColor = when {
                value == 0 -> colors.ink400 // 0 浅灰
                highlight == KpiHighlight.Warn -> colors.warn600
                highlight == KpiHighlight.Danger -> colors.danger500
                else -> colors.ink900
            }
            // The number is shown with Int.toString, with no grouping or clamping. Very large or
            // negative values appear as they are.
            Text(
                text = value.toString(),
                color = valueColor,
                style = HdisTheme.typo.h3.copy(fontWeight = FontWeight.SemiBold),
            )
            Spacer(Modifier.width(spacing.sp1))
            Text(
                text = unit,
                color = colors.ink500,
                style = HdisTheme.typo.tiny,
            )
        }
    }
}

/**
 * 透析方式分布单格:accentColor 淡底 + 淡边框 + sp5 padding,居中排列。
 *
 * label 与数字均用 accentColor。
 */
@Composable
private fun ModeCountBox(
    label: String,
    count: Int,
    accentColor: Color,
    modifier: Modifier = Modifier,
) {
    // Only spacing comes from the theme here; every color is derived from accentColor.
    val spacing = HdisTheme.spacing

    // The background and the border come from the same accent at alphas 0.08 and 0.19. This gives
    // a faint fill with a slightly stronger outline, so one color parameter is enough to style the
    // whole box.
    Column(
        modifier = modifier
            .background(accentColor.copy(alpha = MODE_BG_ALPHA), HdisTheme.shapes.md)
            .border(
                BorderWidth,
                accentColor.copy(alpha = MODE_BORDER_ALPHA),
                HdisTheme.shapes.md,
            )
            .padding(spacing.sp5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // label(HD / HD+HP / HDF / HFHD / 总计)
        Text(
            text = label,
            color = accentColor,
            style = HdisTheme.typo.tiny.copy(fontWeight = FontWeight.SemiBold),
        )
        // A sp1 gap separates the tiny label from the h2 number, and both are centered
        // horizontally by the Column.
        Spacer(Modifier.size(spacing.sp1))
        // 数字大字(accentColor)
        Text(
            text = count.toString(),
            color = accentColor,
            style = HdisTheme.typo.h2.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * 穿刺 / 换药子卡(bgColor 底 + sp5 padding)。
 *
 * label、数字、单位均用 accentColor。
 */
@Composable
private fun ProcedureCountBox(
    label: String,
    count: Int,
    unit: String,
    bgColor: Color,
    accentColor: Color,
    modifier: Modifier = Modifier,
) {
    // The colors arrive as parameters, so only spacing is read from the theme.
    val spacing = HdisTheme.spacing

    // This box has no border, unlike the KPI and mode boxes, so it is set apart only by its
    // bgColor fill and shape.
    Column(
        modifier = modifier
            .background(bgColor, HdisTheme.shapes.md)
            .padding(spacing.sp5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The label uses caption at Medium weight in the accent color, which sets it apart from
        // the gray labels in the KPI grid.
        Text(
            text = label,
            color = accentColor,
            style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
        )
        Spacer(Modifier.size(spacing.sp1))
        // Bottom alignment keeps the caption-sized unit level with the bottom of the h1 number.
        Row(
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start,
        ) {
            // 数字大字 h1 半粗
            Text(
                text = count.toString(),
                color = accentColor,
                style = HdisTheme.typo.h1.copy(fontWeight = FontWeight.SemiBold),
            )
            // The sp1 width gap matches the spacing between number and unit in StatKpiBox.
            Spacer(Modifier.width(spacing.sp1))
            // 单位 caption accent
            Text(
                text = unit,
                color = accentColor,
                style = HdisTheme.typo.caption,
            )
        }
    }
}

/**
 * 把 [HandoverStats] 展开为 KPI 宫格的 16 项。
 */
private fun statItems(s: HandoverStats) = listOf(
    StatItem("排班人数", s.scheduled, "人", KpiHighlight.Brand),
    StatItem("住院排班", s.inpatientScheduled, "人", KpiHighlight.None),
    StatItem("门诊排班", s.outpatientScheduled, "人", KpiHighlight.Brand),
    StatItem("透析人次", s.dialysisSessions, "人次", KpiHighlight.Brand),
    StatItem("加透患者", s.extraDialysis, "人", KpiHighlight.None),
    StatItem("转入患者", s.transferIn, "人", KpiHighlight.Brand),
    StatItem("转出患者", s.transferOut, "人", KpiHighlight.None),
    StatItem("死亡患者", s.deaths, "人", KpiHighlight.None),
    StatItem("长期导管", s.longCath, "人次", KpiHighlight.Brand),
    StatItem("临时导管", s.tempCath, "人次", KpiHighlight.Brand),
    StatItem("自体内瘘", s.fistula, "人次", KpiHighlight.Brand),
    StatItem("体温>37.5", s.feverCount, "人", KpiHighlight.Warn),
    StatItem("超滤>5L", s.hyperUfCount, "人次", KpiHighlight.Warn),
    StatItem("凝血Ⅲ度", s.coagulationGrade3, "人次", KpiHighlight.Danger),
    StatItem("病重患者", s.criticalCount, "人", KpiHighlight.Danger),
    StatItem("留治患者", s.retained, "人", KpiHighlight.None),
)

/** KPI 宫格每行最多项数。 */
private const val STATS_ROW_ITEMS = 8

/** 透析方式子卡背景 alpha。 */
private const val MODE_BG_ALPHA = 0.08f

/** 透析方式子卡边框 alpha。 */
private const val MODE_BORDER_ALPHA = 0.19f

/**
 * StatKpiBox and ModeCountBox both use this width, so changing it changes the borders of both box
 * kinds together.
 */
private val BorderWidth = 1.dp

// —— Preview

@Preview(name = "HandoverStatsCard", showBackground = true, widthDp = 1100)
@Composable
private fun HandoverStatsCardPreview() {
    // HdisTheme supplies the theme values the card reads. The HandoverStats call leaves out
    // coagulationGrade3 and criticalCount, which Kotlin allows only if those parameters have
    // default values.
    HdisTheme {
        // 预览用示例数据
        val peak =
            HandoverStats(
                scheduled = 5,
                inpatientScheduled = 0,
                outpatientScheduled = 5,
                modeCounts = mapOf("HD" to 4, "HD+HP" to 0, "HDF" to 5, "HFHD" to 0),
                dialysisSessions = 0,
                extraDialysis = 0,
                longCath = 3,
                tempCath = 0,
                fistula = 3,
                transferIn = 2,
                transferOut = 0,
                deaths = 0,
                feverCount = 0,
                hyperUfCount = 0,
                punctureCount = 7,
                dressingChangeCount = 9,
                retained = 0,
            )
        // A 1000dp width plus 32dp padding on each side gives 1064dp, which fits inside the
        // preview's 1100dp width. Each of the 8 grid columns then gets an equal share after the
        // sp3 gaps.
        HandoverStatsCard(
            stats = peak,
            modifier =
                Modifier
                    .padding(32.dp)
                    .width(1000.dp),
        )
    }
}
