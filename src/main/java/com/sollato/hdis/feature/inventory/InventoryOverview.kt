/*
 * Renders the inventory dashboard from an InventoryUiState as a row of six KPI tiles, a
 * value-distribution bar with its legend, this month's inbound and outbound totals, an alert
 * summary and a table of recent stock documents. Data flows one way, from the state into
 * display-only composables. Taps leave the screen through two channels: actions.goAlert with an
 * AlertTab opens an alert view, and onNavigate with the "#/stock-docs" route opens the documents
 * view. Apart from the scroll position, no state is held here, so each recomposition redraws
 * entirely from the state it is given.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.Paid
import androidx.compose.material.icons.outlined.PieChart
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.SwapVert
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisCard
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.component.StatCard
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.ExpiryKind
import com.sollato.hdis.domain.inventory.model.StockDoc

/**
 * Stacks the sections in one vertically scrolling column, so the whole page scrolls together when
 * it is taller than the screen. The middle row shares its width 1.4 : 1 between the distribution
 * and flow column on the left and the alert summary on the right.
 */
@Composable
fun InventoryOverview(
    state: InventoryUiState,
    actions: InventoryActions,
    onNavigate: (String) -> Unit,
) {
    // verticalScroll comes before padding, so the padding sits inside the scrolled content and
    // moves with it instead of staying fixed at the viewport edge.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(HdisTheme.spacing.sp6),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6),
    ) {
        KpiRow(state, actions, onNavigate)
        // 分布 + 出入库 与 预警摘要，按 1.4 : 1 的比例铺满整行
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                Modifier.weight(1.4f),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6),
            ) {
                ValueDistributionCard(state)
                MonthFlowCard(state, onNavigate)
            }
            // The Box aligned TopStart keeps the alert card at its own height at the top of the
            // right column rather than forcing it to match the taller left column.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                AlertSummaryCard(state, actions)
            }
        }
        RecentDocsCard(state.recentDocs, onNavigate)
    }
}

/**
 * Draws six tiles, each with weight 1f, so they share the width equally inside a fixed 116 dp row.
 * Only the low-stock, near-expiry and expired tiles open an alert tab, and the pending-documents
 * tile navigates; the first two tiles get no onClick and are not clickable.
 */
@Composable
private fun KpiRow(state: InventoryUiState, actions: InventoryActions, onNavigate: (String) -> Unit) {
    val s = state.stats
    val c = HdisTheme.colors
    // 全部 StatCard 用 fillMaxHeight，确保同行 6 个卡片等高
    Row(
        Modifier.fillMaxWidth().height(116.dp),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.Top,
    ) {
        Kpi("库存品种", s.skuCount.toString(), "种", subtitle = "${s.batchCount} 个批次",
            icon = Icons.Outlined.Inventory2, accent = c.brand600, bg = c.brand50,
            modifier = Modifier.weight(1f))
        Kpi("库存成本总值", stockMoneyWan(s.costValue), null, subtitle = "零售估值 ${stockMoneyWan(s.retailValue)}",
            icon = Icons.Outlined.Paid, accent = c.ok600, bg = c.ok50,
            modifier = Modifier.weight(1f))
        Kpi("低于安全库存", s.lowCount.toString(), "种", subtitle = "点击查看预警",
            icon = Icons.Outlined.WarningAmber, accent = c.warn600, bg = c.warn50,
            modifier = Modifier.weight(1f), onClick = { actions.goAlert(AlertTab.Low) })
        // The "90 天内到期" subtitle is fixed text; soonCount is shown exactly as it arrives in the
        // stats.
        Kpi("近效期批次", s.soonCount.toString(), "批", subtitle = "90 天内到期",
            icon = Icons.Outlined.Schedule, accent = c.info500, bg = c.info50,
            modifier = Modifier.weight(1f), onClick = { actions.goAlert(AlertTab.Soon) })
        Kpi("已过期批次", s.expiredCount.toString(), "批", subtitle = "需报损处理",
            icon = Icons.Outlined.ErrorOutline, accent = c.danger500, bg = c.danger50,
            modifier = Modifier.weight(1f), onClick = { actions.goAlert(AlertTab.Expired) })
        // Unlike the other tiles, this one reads monthFlow, showing the pending count as the value
        // and the month's total document count in the subtitle.
        Kpi("待审单据", state.monthFlow.pending.toString(), "张", subtitle = "本月共 ${state.monthFlow.docCount} 张",
            icon = Icons.Outlined.Description, accent = c.brand600, bg = c.brand50,
            modifier = Modifier.weight(1f), onClick = { onNavigate("#/stock-docs") })
    }
}

/**
 * Maps the tile parameters onto StatCard and forces it to fill the row's height. When onClick is
 * null, no click modifier is added at all. The clip comes before clickable so the press ripple
 * stays inside the lg rounded shape.
 */
@Composable
private fun Kpi(title: String, value: String, unit: String?, subtitle: String, icon: ImageVector, accent: Color, bg: Color, modifier: Modifier, onClick: (() -> Unit)? = null) {
    StatCard(
        label = title, value = value, unit = unit, meta = subtitle,
        icon = icon, tone = accent, toneSoft = bg,
        modifier = modifier.fillMaxHeight().let { m -> if (onClick != null) m.clip(HdisTheme.shapes.lg).clickable(onClick = onClick) else m },
    )
}

/**
 * Drops groups whose value is zero or negative before anything is drawn, because a Compose weight
 * must be greater than zero and a weight of 0f would throw during layout. If nothing remains, the
 * bar stays an empty sunken track and the legend is empty. The 1.0 fallback guards the percentage
 * division against a zero total. Example: values 6000, 3000 and 1000 give bar segments of 60 %, 30
 * % and 10 %.
 */
@Composable
private fun ValueDistributionCard(state: InventoryUiState) {
    val groups = state.stats.groups.filter { it.value > 0 }
    val totalVal = groups.sumOf { it.value }.let { if (it > 0) it else 1.0 }
    HdisCard(
        Modifier.fillMaxWidth(),
        title = "库存价值分布",
        icon = Icons.Outlined.PieChart,
    ) {
        // Stacked bar — 用 weight 等比切分
        Row(
            Modifier
                .fillMaxWidth()
                .height(14.dp)
                .clip(HdisTheme.shapes.full)
                .background(HdisTheme.colors.bgSunken)
        ) {
            // Each segment's weight is the group's raw value as a Float. Row weights are relative
            // to one another, so they need no normalising to sum to 1.
            groups.forEach { g ->
                Box(Modifier.weight(g.value.toFloat()).fillMaxHeight().background(stockGroupColor(g.group)))
            }
        }
        Spacer(Modifier.height(HdisTheme.spacing.sp5))
        Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
            groups.forEach { g ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(10.dp).clip(RoundedCornerShape(3.dp)).background(stockGroupColor(g.group)))
                    Spacer(Modifier.width(HdisTheme.spacing.sp3))
                    Text(g.group.label, color = HdisTheme.colors.ink600, style = HdisTheme.typo.caption)
                    Spacer(Modifier.width(HdisTheme.spacing.sp3))
                    Text(stockMoney(g.value), color = HdisTheme.colors.ink900, style = HdisTheme.typo.caption, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.width(HdisTheme.spacing.sp3))
                    // The percentage is truncated, not rounded: three equal groups each show 33 %,
                    // so the legend can total less than 100.
                    Text("${(g.value / totalVal * 100).toInt()}%", color = HdisTheme.colors.ink400, style = HdisTheme.typo.tiny)
                }
            }
        }
    }
}

/**
 * Shows this month's inbound and outbound figures in two equal-width panels. The header link goes
 * to the same documents route as the KPI tile and the table rows.
 */
@Composable
private fun MonthFlowCard(state: InventoryUiState, onNavigate: (String) -> Unit) {
    val f = state.monthFlow
    val c = HdisTheme.colors
    HdisCard(
        Modifier.fillMaxWidth(),
        title = "本月出入库",
        icon = Icons.Outlined.SwapVert,
        action = { Row(Modifier.clickable { onNavigate("#/stock-docs") }.padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("全部单据", color = c.brand600, style = HdisTheme.typo.caption)
            Icon(Icons.Outlined.ChevronRight, null, Modifier.size(14.dp), tint = c.brand600)
        }},
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6), verticalAlignment = Alignment.Top) {
            FlowPanel(
                title = "入库", qty = f.inQty, amt = f.inAmt,
                icon = Icons.Outlined.ArrowDownward, tone = c.ok600, bg = c.ok50,
                modifier = Modifier.weight(1f),
            )
            FlowPanel(
                title = "出库", qty = f.outQty, amt = f.outAmt,
                icon = Icons.Outlined.ArrowUpward, tone = c.brand600, bg = c.brand50,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * The tinted background is applied before the padding so the colour covers the padded area. The
 * quantity and its unit are bottom-aligned, and the 4 dp bottom padding lifts the smaller unit
 * text toward the larger number's baseline.
 */
@Composable
private fun FlowPanel(title: String, qty: Int, amt: Double, icon: ImageVector, tone: Color, bg: Color, modifier: Modifier) {
    Column(
        modifier.background(bg, HdisTheme.shapes.md).padding(HdisTheme.spacing.sp6),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Icon(icon, null, Modifier.size(14.dp), tint = tone)
            Text(title, color = tone, style = HdisTheme.typo.caption, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            Text(qty.toString(), color = HdisTheme.colors.ink900, style = HdisTheme.typo.h2)
            Text(" 件", color = HdisTheme.colors.ink500, style = HdisTheme.typo.caption, modifier = Modifier.padding(bottom = 4.dp))
        }
        Text("金额 ${stockMoney(amt)}", color = HdisTheme.colors.ink500, style = HdisTheme.typo.caption)
    }
}

/**
 * Shows at most three low-stock entries followed by at most three expiry entries, so the card
 * holds up to six rows. "查看全部" always opens the Low tab, whatever kinds of alert are listed.
 */
@Composable
private fun AlertSummaryCard(state: InventoryUiState, actions: InventoryActions) {
    val c = HdisTheme.colors
    HdisCard(
        Modifier.fillMaxWidth(),
        title = "预警摘要",
        icon = Icons.Outlined.WarningAmber,
        action = { Row(Modifier.clickable { actions.goAlert(AlertTab.Low) }.padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("查看全部", color = c.brand600, style = HdisTheme.typo.caption)
            Icon(Icons.Outlined.ChevronRight, null, Modifier.size(14.dp), tint = c.brand600)
        }},
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
            state.alerts.low.take(3).forEach { a ->
                SummaryRow(
                    title = a.name, subtitle = "${a.spec} · 安全线 ${a.safety}${a.unit}",
                    tag = "低库存", tone = c.warn600, bg = c.warn50, trailing = "${a.available}/${a.safety}",
                )
            }
            state.alerts.expiry.take(3).forEach { e ->
                val expired = e.kind == ExpiryKind.Expired
                SummaryRow(
                    title = e.name, subtitle = "批号 ${e.lotNo} · 可用 ${e.available}${e.roomUnit}",
                    tag = if (expired) "已过期" else "近效期",
                    tone = if (expired) c.danger500 else c.info500,
                    bg = if (expired) c.danger50 else c.info50,
                    trailing = e.expiry,
                )
            }
            // The empty-state line appears only when both lists are empty. If either list has
            // entries, the summary rows are shown instead.
            if (state.alerts.low.isEmpty() && state.alerts.expiry.isEmpty()) {
                Text("暂无预警，库存与效期正常", color = c.ink400, style = HdisTheme.typo.bodySm)
            }
        }
    }
}

/**
 * Builds one alert line: a coloured dot, a title and subtitle, then a right-hand column holding
 * the tag and the trailing value. The middle column takes weight 1f, so it absorbs the leftover
 * width and the right-hand column keeps its natural size. maxLines = 1 keeps long names from
 * making the row taller.
 */
@Composable
private fun SummaryRow(title: String, subtitle: String, tag: String, tone: Color, bg: Color, trailing: String) {
    val c = HdisTheme.colors
    Row(
        Modifier.fillMaxWidth().background(c.bgPanel, HdisTheme.shapes.md)
            .padding(vertical = HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(8.dp).clip(CircleShape).background(tone))
        Spacer(Modifier.width(HdisTheme.spacing.sp3))
        Column(Modifier.weight(1f)) {
            Text(title, color = c.ink900, style = HdisTheme.typo.bodySm, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(subtitle, color = c.ink500, style = HdisTheme.typo.tiny, maxLines = 1)
        }
        Column(horizontalAlignment = Alignment.End) {
            HdisTag(tag, bg, tone)
            Text(trailing, color = tone, style = HdisTheme.typo.tiny, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * The header widths (64, 132, weight 1f, 64, 96, 72 and 84 dp) match the body cells column by
 * column. Changing a width in one place needs the same change in the other, or the columns will
 * fall out of line. The new-document button and every row all navigate to the same "#/stock-docs"
 * route.
 */
@Composable
private fun RecentDocsCard(docs: List<StockDoc>, onNavigate: (String) -> Unit) {
    val c = HdisTheme.colors
    HdisCard(
        Modifier.fillMaxWidth(),
        title = "最近出入库单据",
        icon = Icons.Outlined.Description,
        action = { PillButton("＋ 新建单据", { onNavigate("#/stock-docs") }, selected = true) },
    ) {
        Row(Modifier.fillMaxWidth().padding(bottom = 4.dp), verticalAlignment = Alignment.Top) {
            RecentHead("类型", Modifier.width(64.dp))
            RecentHead("单据号", Modifier.width(132.dp))
            RecentHead("业务对象", Modifier.weight(1f))
            RecentHead("数量", Modifier.width(64.dp), end = true)
            RecentHead("金额", Modifier.width(96.dp), end = true)
            RecentHead("经办人", Modifier.width(72.dp))
            RecentHead("状态", Modifier.width(84.dp))
        }
        // Renders every document in the list it receives; no limit is applied here.
        docs.forEach { d ->
            Row(
                Modifier.fillMaxWidth().clickable { onNavigate("#/stock-docs") }.padding(vertical = HdisTheme.spacing.sp3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.width(64.dp)) { StockTypePill(d.type) }
                Text(d.docNo, color = c.ink600, style = HdisTheme.typo.caption, maxLines = 1, modifier = Modifier.width(132.dp))
                Text(d.partner, color = c.ink900, style = HdisTheme.typo.bodySm, maxLines = 1, modifier = Modifier.weight(1f))
                Text("${d.totalQty}", color = c.ink700, style = HdisTheme.typo.bodySm, modifier = Modifier.width(64.dp), textAlign = TextAlign.End)
                Text(stockMoney(d.totalAmount), color = c.ink900, style = HdisTheme.typo.bodySm, fontWeight = FontWeight.SemiBold, modifier = Modifier.width(96.dp), textAlign = TextAlign.End)
                Text(d.operator, color = c.ink500, style = HdisTheme.typo.caption, maxLines = 1, modifier = Modifier.width(72.dp))
                Box(Modifier.width(84.dp)) { StockStatusBadge(d.status) }
            }
        }
        // The empty message is drawn below the header row, so the column titles still show when
        // there are no documents.
        if (docs.isEmpty()) Text("暂无出入库单据", color = c.ink400, style = HdisTheme.typo.bodySm, modifier = Modifier.padding(vertical = HdisTheme.spacing.sp5))
    }
}

/**
 * The end padding is applied inside the width the caller passes in, so the header cell keeps the
 * same width as the body cell below it. end = true right-aligns the quantity and amount headers to
 * sit over their right-aligned values.
 */
@Composable private fun RecentHead(text: String, modifier: Modifier, end: Boolean = false) {
    Text(text, color = HdisTheme.colors.ink500, style = HdisTheme.typo.tiny, modifier = modifier.padding(end = HdisTheme.spacing.sp2), textAlign = if (end) TextAlign.End else TextAlign.Start)
}
