/*
 * Renders a paged table of body-composition records as a fixed header row above a lazily scrolled
 * list of rows, with a paging footer at the end. One remembered list state drives both the
 * scrolling and the end-of-list detection that calls onLoadMore. BodyTableHeader and BodyRow lay
 * out the same columns in the same order from the shared width and weight constants, so their
 * cells line up. canSetDryWeight must reach both so that the optional action column appears in the
 * header and in every row together.
 */
package com.sollato.hdis.feature.body

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.paging.OnReachedEnd
import com.sollato.hdis.core.ui.paging.pagingFooter
import com.sollato.hdis.domain.body.BodyComposition

/**
 * 体成分结果列表。
 * @param canSetDryWeight 是否显示末尾「操作」列的“设定干重”按钮。
 * @param records 已加载的体成分记录。
 * @param hasMore 是否还有下一页。
 * @param isLoading 正在加载更多页。
 * @param onLoadMore 滚到底时触发加载下一页。
 */
@Composable
fun BodyCompositionTable(
    records: List<BodyComposition>,
    hasMore: Boolean,
    isLoading: Boolean,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    canSetDryWeight: Boolean = false,
    onSetDryWeight: (BodyComposition) -> Unit = {},
) {
    val c = HdisTheme.colors
    // The same state object is handed to OnReachedEnd and to the LazyColumn, so the end-of-list
    // check watches the list that actually scrolls.
    val listState = rememberLazyListState()
    // 滚到底时触发加载下一页。
    listState.OnReachedEnd(onLoadMore = onLoadMore)
    Column(
        modifier = modifier
            .background(HdisTheme.colors.bgPanel, HdisTheme.shapes.lg)
            .border(1.dp, c.borderSoft, HdisTheme.shapes.lg),
    ) {
        // The header sits outside the LazyColumn, so it stays in place while rows scroll beneath
        // it.
        BodyTableHeader(canSetDryWeight = canSetDryWeight)
        HorizontalDivider(color = c.borderSoft)
        // Column measures the header and divider first, so the list gets only the height that is
        // left.
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            // Keys must be unique, because LazyColumn throws on duplicate keys. The serial shown
            // is 1-based, and odd zero-based indexes are shaded, so the second, fourth and later
            // rows get the stripe.
            itemsIndexed(records, key = { _, r -> r.id }) { index, record ->
                BodyRow(
                    index = index + 1,
                    r = record,
                    striped = index % 2 == 1,
                    canSetDryWeight = canSetDryWeight,
                    onSetDryWeight = onSetDryWeight,
                )
            }
            // 分页底部状态。
            pagingFooter(hasMore, isLoading, records.isEmpty())
        }
    }
}

// 定宽列。
private val COL_SERIAL = 36.dp
/**
 * Fixed-width columns take their width first, and the weighted columns (name, dialysis number,
 * numeric) share whatever width remains.
 */
private val COL_NODE = 80.dp
private val COL_TIME = 116.dp
private val COL_GENDER = 40.dp
private val COL_AGE = 36.dp
private val COL_HEIGHT = 46.dp
private val COL_WEIGHT = 50.dp

// 设定干重按钮列（末尾"操作"列）。
private val COL_ACTION = 56.dp

// 保留一位小数时的舍入倍数。
private const val DECIMAL_SCALE = 10.0

// 过多水分超过此值时标警告色；占位符用于设定干重缺失。
private const val EXCESS_WARN = 2.0
/**
 * Shown in the set-dry-weight column when a record has no value.
 */
private const val PLACEHOLDER = "—"

@Composable
private fun BodyTableHeader(canSetDryWeight: Boolean) {
    val c = HdisTheme.colors
    val hdr = c.ink500
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(HdisTheme.colors.bgSunken)
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Cell order, widths and alignment here must match BodyRow exactly, or headings drift away
        // from their data.
        HeaderCell("序号", Modifier.width(COL_SERIAL), hdr)
        HeaderCell("检测节点", Modifier.width(COL_NODE), hdr)
        HeaderCell("检测时间", Modifier.width(COL_TIME), hdr)
        HeaderCell("姓名", Modifier.weight(W_NAME), hdr)
        HeaderCell("透析号", Modifier.weight(W_ID), hdr)
        HeaderCell("性别", Modifier.width(COL_GENDER), hdr, TextAlign.Center)
        HeaderCell("年龄", Modifier.width(COL_AGE), hdr, TextAlign.Center)
        HeaderCell("身高", Modifier.width(COL_HEIGHT), hdr, TextAlign.End)
        HeaderCell("体重", Modifier.width(COL_WEIGHT), hdr, TextAlign.End)
        HeaderCell("总水分", Modifier.weight(W_NUM), hdr, TextAlign.End)
        HeaderCell("外水比率", Modifier.weight(W_NUM), hdr, TextAlign.End)
        HeaderCell("推荐干重", Modifier.weight(W_NUM), hdr, TextAlign.End)
        HeaderCell("过多水分", Modifier.weight(W_NUM), hdr, TextAlign.End)
        HeaderCell("设定干重", Modifier.weight(W_NUM), hdr, TextAlign.End)
        // Uses the same condition as BodyRow, so the header and rows always have the same number
        // of columns.
        if (canSetDryWeight) HeaderCell(
            "操作",
            Modifier.width(COL_ACTION),
            hdr,
            TextAlign.Center
        )
    }
}

@Composable
private fun BodyRow(
    index: Int,
    r: BodyComposition,
    striped: Boolean,
    canSetDryWeight: Boolean,
    onSetDryWeight: (BodyComposition) -> Unit,
) {
    val c = HdisTheme.colors
    // Alternates the row background with the striped flag computed from the list index.
    val rowBg = if (striped) c.ink50 else c.bgPanel
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(rowBg)
            .height(HdisTheme.density.rowHeight)
            .padding(horizontal = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BodyCell(
            index.toString(),
            Modifier.width(COL_SERIAL),
            c.ink400
        )
        // The fixed-width Box holds the column width while the badge keeps the size of its own
        // text instead of stretching.
        Box(Modifier.width(COL_NODE)) { NodeBadge(r.node.label) }
        BodyCell(r.checkTime, Modifier.width(COL_TIME), c.ink500, style = HdisTheme.typo.caption)
        NameCell(r.name, Modifier.weight(W_NAME))
        BodyCell(
            r.patientNo,
            Modifier.weight(W_ID),
            c.ink700,
            weight = FontWeight.Medium
        )
        BodyCell(
            r.gender.label,
            Modifier.width(COL_GENDER),
            c.ink700,
            TextAlign.Center
        )
        BodyCell(
            r.age.toString(),
            Modifier.width(COL_AGE),
            c.ink700,
            TextAlign.Center
        )
        BodyCell(
            r.heightCm.toString(),
            Modifier.width(COL_HEIGHT),
            c.ink700,
            TextAlign.End
        )
        BodyCell(r.weightKg.fmt1(), Modifier.width(COL_WEIGHT), c.ink700, TextAlign.End)

        BodyCell(r.totalBodyWaterL.fmt1(), Modifier.weight(W_NUM), c.ink700, TextAlign.End)
        // The warning colour and bold weight here come from the record's isFluidOverloaded flag,
        // not from a threshold in this file.
        BodyCell(
            r.ecwRatioPercent.fmt1() + "%", Modifier.weight(W_NUM),
            if (r.isFluidOverloaded) c.warn600 else c.ink700,
            TextAlign.End, weight = if (r.isFluidOverloaded) FontWeight.SemiBold else FontWeight.Normal
        )

        BodyCell(
            r.recommendedDryWeightKg.fmt1(), Modifier.weight(W_NUM), c.ink900,
            TextAlign.End, weight = FontWeight.Medium,
        )
        // Warns only when the value is strictly greater than EXCESS_WARN, so 2.0 L stays in normal
        // ink and 2.1 L turns to the warning colour.
        BodyCell(
            r.excessWaterL.fmt1(), Modifier.weight(W_NUM),
            if (r.excessWaterL > EXCESS_WARN) c.warn600 else c.ink700,
            TextAlign.End
        )
        // A null setDryWeightKg shows PLACEHOLDER instead of a number.
        BodyCell(
            r.setDryWeightKg?.fmt1() ?: PLACEHOLDER,
            Modifier.weight(W_NUM), c.ink700, TextAlign.End
        )
        if (canSetDryWeight) {
            Box(
                Modifier.width(COL_ACTION),
                contentAlignment = Alignment.Center
            ) {
                // The lambda captures this row's record, so the callback receives the record whose
                // button was tapped.
                SetDryWeightButton { onSetDryWeight(r) }
            }
        }
    }
}

// 小号 brand-600 文字 + brand-50 底的“设定”按钮。
@Composable
private fun SetDryWeightButton(onClick: () -> Unit) {
    val c = HdisTheme.colors
    // clickable sits before padding in the modifier chain, so the touch area covers the padded
    // background and not just the glyphs.
    Text(
        text = "设定",
        modifier = Modifier
            .background(c.brand50, HdisTheme.shapes.sm)
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
        color = c.brand600,
        style = HdisTheme.typo.caption,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
    )
}

@Composable
private fun RowScope.HeaderCell(
    text: String,
    modifier: Modifier,
    color: Color,
    textAlign: TextAlign = TextAlign.Start,
) {
    Text(
        text = text,
        modifier = modifier.padding(end = HdisTheme.spacing.sp3),
        color = color,
        style = HdisTheme.typo.caption,
        fontWeight = FontWeight.Medium,
        textAlign = textAlign,
        maxLines = 1,
    )
}

@Composable
private fun RowScope.BodyCell(
    text: String,
    modifier: Modifier,
    color: Color,
    textAlign: TextAlign = TextAlign.Start,
    style: TextStyle = HdisTheme.typo.bodySm,
    weight: FontWeight = FontWeight.Normal,
) {
    // Long values are cut with an ellipsis on a single line, so every row keeps the fixed row
    // height.
    Text(
        text = text,
        modifier = modifier.padding(end = HdisTheme.spacing.sp3),
        color = color, style = style, fontWeight = weight, textAlign = textAlign,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

// 姓名列统一 Row：avatar + 姓名。
@Composable
private fun RowScope.NameCell(name: String, modifier: Modifier) {
    val c = HdisTheme.colors
    Row(
        modifier = modifier.padding(end = HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        // 本表不传头像地址，头像按姓名首字显示。
        HdisPersonAvatar(
            name = name, size = 26.dp,
            textStyle = HdisTheme.typo.caption.copy(fontWeight = FontWeight.SemiBold),
        )
        // Without a weight, the name text takes the width left after the avatar and spacing, and
        // it is ellipsized there.
        Text(
            text = name,
            color = c.ink900,
            style = HdisTheme.typo.bodySm,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Scales by 10, rounds with Math.round (half up), scales back and uses Double.toString. For
 * example 62.36 becomes 623.6, then 624, then "62.4". Whole values keep one decimal, so 70 prints
 * as "70.0".
 */
private fun Double.fmt1(): String = (this.let { (it * DECIMAL_SCALE).let { v -> Math.round(v) / DECIMAL_SCALE } }).toString()

// 节点徽标：ink-100 底 + ink-600 文字。
@Composable
private fun NodeBadge(label: String) {
    // Badge colours and padding are fixed here, and only the label text changes between rows.
    val c = HdisTheme.colors
    Text(
        text = label,
        color = c.ink600,
        style = HdisTheme.typo.caption,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.background(c.ink100, HdisTheme.shapes.sm)
            .padding(horizontal = 6.dp, vertical = 2.dp),
    )
}

// 透析号、姓名列的弹性权重。
private const val W_ID = 1.3f
/**
 * The name column gets more flexible width than the dialysis number because it also holds the 26
 * dp avatar and its spacing.
 */
private const val W_NAME = 1.6f

// 总水分/外水比率/推荐干重/过多水分/设定干重五个数值列的等宽权重。
private const val W_NUM = 0.95f
