/*
 * Provides shared Compose building blocks for treatment forms: a bordered section card with a
 * header row, group titles, key-value rows, a multi-column field grid with plain and auto-derived
 * cells, action chips and a status badge. FormSectionCard draws a header with the title, then an
 * optional SectionStatusBadge and an action slot pushed to the end. Below the header, caller
 * content goes in a padded column, where KvRow or FieldGrid are placed. FieldGrid splits its pairs
 * into rows of FieldItemInRow cells, and DerivedFieldItem uses the same weighted sizing so both
 * can share one Row. Every colour, shape, spacing and type style is read from HdisTheme, and the
 * previews wrap their content in HdisTheme.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.treatment.SectionStatus

/**
 * Applied only by SectionActionChip when enabled is false; fully enabled chips use alpha 1.
 */
private const val DISABLED_ALPHA = 0.4f

/**
 * 标准信息段：panel 卡片 + 标题行（brand-50 底）+ 可选状态徽章 + 可选动作插槽。
 *
 * - [status] 与 [action] 同时存在时，先徽章后动作。
 * - 正文区域带 cardPadding，由调用方按需摆放 [KvRow] / [FieldGrid]。
 */
@Composable
internal fun FormSectionCard(
    title: String,
    modifier: Modifier = Modifier,
    status: SectionStatus? = null,
    action: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = HdisTheme.colors
    // The caller's modifier comes first, so padding passed in (24dp in the preview) sits outside
    // the panel background and border instead of inside them.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(colors.bgPanel, HdisTheme.shapes.lg)
                .border(1.dp, colors.borderSoft, HdisTheme.shapes.lg),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(colors.brand50)
                    .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp5),
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                style = HdisTheme.typo.titleLg,
                color = colors.brand700,
                fontWeight = FontWeight.SemiBold,
            )
            // The weighted spacer takes all leftover width, pushing the badge and action to the
            // trailing edge while the title stays at the start.
            Spacer(Modifier.weight(1f))
            if (status != null) SectionStatusBadge(status)
            // When both are given, the badge is emitted before the action, so it always sits to
            // the action's left.
            action?.invoke()
        }
        HorizontalDivider(color = colors.borderSoft)
        // Content is invoked with ColumnScope, so caller children stack vertically inside the card
        // padding and can use column-only modifiers.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(HdisTheme.density.cardPadding),
            content = content,
        )
    }
}

/**
 * 二级分组标题：左侧 4dp 品牌色竖条 + ink-700 label。
 */
@Composable
internal fun SectionGroupTitle(
    title: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier =
                Modifier
                    .width(ACCENT_BAR_W)
                    .height(ACCENT_BAR_H)
                    .background(HdisTheme.colors.brand500, HdisTheme.shapes.xs),
        )
        Spacer(Modifier.width(HdisTheme.spacing.sp3))
        Text(
            text = title,
            style = HdisTheme.typo.title,
            color = HdisTheme.colors.ink700,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Bar size for SectionGroupTitle: 4dp wide by 18dp tall, with a 4dp width matching the doc
 * comment's description.
 */
private val ACCENT_BAR_W = 4.dp
private val ACCENT_BAR_H = 18.dp

/**
 * 键值展示行：ink-500 label + ink-800 value，下方 0.5dp 淡分割线。
 */
@Composable
internal fun KvRow(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    Column(modifier = modifier) {
        // SpaceBetween pins the label to the start and the value to the end of the full-width row.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = HdisTheme.spacing.sp2),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = label,
                style = HdisTheme.typo.caption,
                color = colors.ink500,
            )
            Text(
                text = value,
                style = HdisTheme.typo.bodySm,
                color = colors.ink800,
                fontWeight = FontWeight.Medium,
            )
        }
        // Drawn after every row, including the last, so a stack of KvRows ends with a divider too.
        HorizontalDivider(thickness = KV_DIVIDER_THICKNESS, color = colors.borderSoft)
    }
}

private val KV_DIVIDER_THICKNESS = 0.5.dp

/** items 按 columns 列切段排布，尾段空位补 [Spacer] 维持列对齐。 */
@Composable
internal fun FieldGrid(
    items: List<Pair<String, String>>,
    modifier: Modifier = Modifier,
    columns: Int = FIELD_GRID_DEFAULT_COLS,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
    ) {
        // Builds one Row per chunk, so the row count is the item count divided by columns, rounded
        // up; an empty list renders nothing. columns must be positive, because chunked throws for
        // a size of zero or less.
        items.chunked(columns).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
            ) {
                rowItems.forEach { (label, value) ->
                    FieldItemInRow(label, value)
                }
                // Pads a short final row with weighted spacers. For example, 6 items with 4
                // columns give rows of 4 and 2; the second row gets 2 spacers, so its two cells
                // keep the same quarter-width slots as the first row.
                repeat(columns - rowItems.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

private const val FIELD_GRID_DEFAULT_COLS = 4

/**
 * Must be called inside a Row, because weight(1f) gives each cell an equal share of the row width
 * alongside the padding spacers.
 */
@Composable
private fun RowScope.FieldItemInRow(
    label: String,
    value: String,
) {
    val colors = HdisTheme.colors
    Column(
        modifier =
            Modifier
                .weight(1f)
                .background(colors.bgSunken, HdisTheme.shapes.md)
                .border(1.dp, colors.borderSoft, HdisTheme.shapes.md)
                .padding(
                    horizontal = HdisTheme.spacing.sp5,
                    vertical = HdisTheme.spacing.sp3,
                ),
    ) {
        Text(
            text = label,
            style = HdisTheme.typo.micro,
            color = colors.ink400,
        )
        Spacer(Modifier.height(HdisTheme.spacing.sp1))
        // ifBlank also catches whitespace-only values, showing a dash so an empty field still has
        // a visible value line.
        Text(
            text = value.ifBlank { "—" },
            style = HdisTheme.typo.bodySm,
            color = colors.ink800,
        )
    }
}

/**
 * 段内 chip 动作。
 * - [selected] 区分 brand 强调态（聚焦/激活）vs 默认 panel 外观
 * - [enabled]=false 走 0.4 alpha + 禁点击
 */
@Composable
internal fun SectionActionChip(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    enabled: Boolean = true,
) {
    val colors = HdisTheme.colors
    // Selected chips use a filled brand background and light text; unselected chips use the panel
    // background with brand text.
    val baseBg = if (selected) colors.brand500 else colors.bgPanel
    val baseText = if (selected) colors.ink0 else colors.brand600
    val alpha = if (enabled) 1f else DISABLED_ALPHA
    Text(
        text = label,
        style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.Medium),
        color = baseText.copy(alpha = alpha),
        modifier =
            modifier
                .background(baseBg.copy(alpha = if (selected) alpha else 1f), HdisTheme.shapes.md)
                .border(
                    1.dp,
                    colors.borderBase.copy(alpha = if (selected) 0f else alpha),
                    HdisTheme.shapes.md,
                )
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp2),
    )
}

/** 派生字段单元格：仅供自动计算字段使用，与 [FieldItemInRow] 并列用于网格排版。 */
@Composable
internal fun RowScope.DerivedFieldItem(
    label: String,
    value: String,
) {
    val colors = HdisTheme.colors
    Column(
        modifier =
            Modifier
                .weight(1f)
                .background(colors.ink50, HdisTheme.shapes.md)
                .border(1.dp, colors.borderSoft, HdisTheme.shapes.md)
                .padding(
                    horizontal = HdisTheme.spacing.sp5,
                    vertical = HdisTheme.spacing.sp3,
                ),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                style = HdisTheme.typo.micro,
                color = colors.ink400,
            )
            // Small pill-shaped tag beside the label; its text is fixed and does not depend on the
            // field.
            Text(
                text = "自动",
                style = HdisTheme.typo.micro,
                color = colors.brand600,
                modifier =
                    Modifier
                        .background(colors.brand50, HdisTheme.shapes.full)
                        .padding(horizontal = 4.dp, vertical = 1.dp),
            )
        }
        Spacer(Modifier.height(HdisTheme.spacing.sp1))
        Text(
            text = value.ifBlank { "—" },
            style = HdisTheme.typo.bodySm,
            color = colors.ink800,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * 段落状态徽章。
 *
 * 底色/字色映射：
 * - [SectionStatus.Confirmed] → ok50 底 / ok600 字
 * - [SectionStatus.Pending]   → warn50 底 / warn600 字
 * - [SectionStatus.NotStarted]→ ink100 底 / ink500 字
 */
@Composable
internal fun SectionStatusBadge(
    status: SectionStatus,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    // when is used as an expression, so it must cover every SectionStatus case; adding a status
    // without a colour pair here stops compilation.
    val (bg, fg) =
        when (status) {
            SectionStatus.Confirmed -> colors.ok50 to colors.ok600
            SectionStatus.Pending -> colors.warn50 to colors.warn600
            SectionStatus.NotStarted -> colors.ink100 to colors.ink500
        }
    // The tag text comes from status.label, so this function only picks colours, not wording.
    HdisTag(label = status.label, containerColor = bg, contentColor = fg, modifier = modifier)
}

/**
 * Preview of a card with no status or action, holding a single four-item FieldGrid row at the
 * default column count.
 */
@Preview(name = "FormSectionCard · 空状态标题", widthDp = 720, heightDp = 600)
@Composable
private fun FormSectionCardPreview() {
    HdisTheme {
        FormSectionCard(title = "患者信息", modifier = Modifier.padding(24.dp)) {
            FieldGrid(
                items =
                    listOf(
                        "患者姓名" to "测试患者",
                        "患者编号" to "P20260708001",
                        "手机号" to "10000000000",
                        "性别" to "男",
                    ),
            )
        }
    }
}

/**
 * Stacks three KvRows to show that the last row also draws its divider.
 */
@Preview(name = "KvRow · 末项收尾", widthDp = 480, heightDp = 200)
@Composable
private fun KvRowPreview() {
    HdisTheme {
        Column(Modifier.padding(24.dp)) {
            KvRow(label = "病案号", value = "HIS-2026-A7821")
            KvRow(label = "患者编号", value = "P20260708001")
            KvRow(label = "签到时间", value = "2026-07-08 08:32")
        }
    }
}
