/*
 * Draws the inventory detail screen: a filter bar with search, group picker, low-stock toggle and
 * view switch, above one of two tables. It holds no state of its own. Every value is read from
 * InventoryUiState, and every user change goes back out through an InventoryActions callback. The
 * body shows the empty placeholder first, and otherwise shows the SKU table or the batch table.
 * Both tables use TableScaffold with a header row and zebra-striped lazy rows, and each header
 * must keep the same column order and COL_ widths as its row.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.domain.inventory.model.InventoryBatch
import com.sollato.hdis.domain.inventory.model.InventoryDates
import com.sollato.hdis.domain.inventory.model.InventoryItem
import com.sollato.hdis.domain.inventory.model.StockGroup

/** 表格固定列宽（dp）。 */
private val COL_CODE = 132.dp
/**
 * COL_SPEC is also used for the production lot number column in the batch table.
 */
private val COL_SPEC = 100.dp
private val COL_GROUP = 90.dp
private val COL_NUM = 60.dp
/**
 * This width holds both the stock meter bar and the available/safety text, which sit side by side.
 */
private val COL_METER = 200.dp
private val COL_MONEY = 104.dp
private val COL_EXPIRY = 116.dp
private val COL_BATCHNO = 72.dp
private val COL_PRICE = 80.dp

/**
 * Top-level detail pane: SubBar holds the filters, and a weighted Box takes all remaining height
 * for the table.
 */
@Composable
internal fun InventoryDetail(state: InventoryUiState, actions: InventoryActions) {
    Column(Modifier.fillMaxSize()) {
        SubBar {
            InvSearchField(
                value = state.detailQuery,
                onValueChange = actions.onDetailQueryChange,
                placeholder = "名称、编码或批次号",
                modifier = Modifier.width(240.dp),
            )
            GroupPicker(state.detailGroup, actions.onDetailGroupChange)
            PillButton(
                text = "仅低库存",
                onClick = actions.onToggleOnlyLow,
                selected = state.onlyLow,
            )
            // This weighted spacer takes up the free width, which pushes the view picker to the
            // right end of the bar.
            Spacer(Modifier.weight(1f))
            HdisSegmentedPicker(
                options = DetailView.entries.map { SegmentOption(it, it.label) },
                selected = state.detailView,
                onSelect = actions.onDetailViewChange,
            )
        }
        Box(
            modifier =
                Modifier.weight(1f).fillMaxWidth().padding(HdisTheme.spacing.sp6),
        ) {
            // The empty check comes first, so the placeholder replaces whichever table is
            // selected; any view other than Sku falls through to the batch table.
            when {
                state.isDetailEmpty ->
                    InvEmpty(title = "无匹配库存", description = "调整搜索或筛选条件试试")
                state.detailView == DetailView.Sku -> SkuTable(state.filteredItems)
                else -> BatchTable(state.filteredBatches)
            }
        }
    }
}

/** 库存分组分段选择（带「全部」选项，null = 全部）。 */
@Composable
private fun GroupPicker(group: StockGroup?, onChange: (StockGroup?) -> Unit) {
    // The first option has the value null and means all groups; the explicit StockGroup? type
    // argument is what lets null sit beside the enum entries.
    val options =
        buildList {
            add(SegmentOption<StockGroup?>(null, "全部"))
            StockGroup.entries.forEach { add(SegmentOption<StockGroup?>(it, it.label)) }
        }
    HdisSegmentedPicker<StockGroup?>(options, group, onChange)
}

@Composable
private fun SkuTable(list: List<InventoryItem>) {
    TableScaffold(header = { SkuHeader() }) {
        // Compose lazy lists require unique keys, so item codes must not repeat in the list. Odd
        // indices are striped: row 0 gets bgPanel and row 1 gets ink50.
        itemsIndexed(list, key = { _, it -> it.code }) { i, item ->
            SkuRow(item, i % 2 == 1)
        }
    }
}

/** 品种表列头，列宽与 [SkuRow] 一致。 */
@Composable
private fun RowScope.SkuHeader() {
    // Order and widths must match SkuRow cell for cell, or the headers drift out of line with the
    // data.
    HeadCell("编码", Modifier.width(COL_CODE))
    HeadCell("名称", Modifier.weight(2f))
    HeadCell("规格", Modifier.width(COL_SPEC))
    HeadCell("分类", Modifier.width(COL_GROUP))
    HeadCell("批次", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("库存 / 安全库存", Modifier.width(COL_METER))
    HeadCell("成本金额", Modifier.width(COL_MONEY), TextAlign.End)
    HeadCell("最近效期", Modifier.width(COL_EXPIRY))
}

@Composable
private fun SkuRow(item: InventoryItem, striped: Boolean) {
    val ex = HdisTheme.colors
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .background(if (striped) ex.ink50 else ex.bgPanel)
                .height(HdisTheme.density.rowHeight)
                .padding(horizontal = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell(
            item.code,
            Modifier.width(COL_CODE),
            ex.ink600,
            style = HdisTheme.typo.caption,
        )
        // The weighted name column absorbs whatever width the fixed columns leave over.
        Row(Modifier.weight(2f), verticalAlignment = Alignment.CenterVertically) {
            Text(
                item.name,
                color = ex.ink900,
                style = HdisTheme.typo.bodySm,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
            )
            // Only drug-category items get the extra tag after the name.
            if (item.category == ConsumableCategory.Drug) {
                Spacer(Modifier.width(6.dp))
                HdisTag("药品", ex.brand50, ex.brand600)
            }
        }
        TextCell(
            item.spec,
            Modifier.width(COL_SPEC),
            ex.ink600,
            style = HdisTheme.typo.caption,
        )
        TextCell(
            item.group.label,
            Modifier.width(COL_GROUP),
            ex.ink500,
            style = HdisTheme.typo.caption,
        )
        TextCell(
            item.batchCount.toString(),
            Modifier.width(COL_NUM),
            ex.ink700,
            align = TextAlign.End,
        )
        // 库存量 + 占比条
        Box(
            Modifier.width(COL_METER).padding(end = HdisTheme.spacing.sp3),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Stock that is not low is shown as ok. Low stock under 50 percent is danger, and
                // otherwise warn. For example, a low item with lowPct 30 gets danger500, and one
                // with lowPct 70 gets warn500.
                val color =
                    when {
                        !item.low -> ex.ok500
                        item.lowPct < 50 -> ex.danger500
                        else -> ex.warn500
                    }
                // lowPct is a percentage, so it is scaled to a fraction; 30 becomes 0.3.
                MeterBar(item.lowPct / 100f, color, Modifier.weight(1f))
                // The text is the available amount, a slash, the safety amount and the unit, with
                // no spaces; available 12 and safety 40 give "12/40" followed by the unit.
                Text(
                    "${item.available}/${item.safety}${item.dispenseUnit}",
                    color = if (item.low) ex.warn600 else ex.ink700,
                    style = HdisTheme.typo.caption,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
        }
        TextCell(
            stockMoney(item.costValue),
            Modifier.width(COL_MONEY),
            ex.ink900,
            align = TextAlign.End,
            fontWeight = FontWeight.SemiBold,
        )
        Box(Modifier.width(COL_EXPIRY)) {
            // An expired batch anywhere in the item replaces the date with a tag. Otherwise the
            // nearest expiry is shown, in info colour when hasSoon is set.
            when {
                item.hasExpired -> HdisTag("含过期", ex.danger50, ex.danger600)
                else ->
                    Text(
                        item.nearestExpiry,
                        color = if (item.hasSoon) ex.info500 else ex.ink600,
                        style = HdisTheme.typo.caption,
                        maxLines = 1,
                    )
            }
        }
    }
}

@Composable
private fun BatchTable(list: List<InventoryBatch>) {
    TableScaffold(header = { BatchHeader() }) {
        // Batches are keyed by stockCode, which must be unique across the list for the lazy list.
        itemsIndexed(list, key = { _, it -> it.stockCode }) { i, b ->
            BatchRow(b, i % 2 == 1)
        }
    }
}

/** 批次表列头，列宽与 [BatchRow] 一致。 */
@Composable
private fun RowScope.BatchHeader() {
    HeadCell("库存编码", Modifier.width(COL_CODE))
    HeadCell("批次", Modifier.width(COL_BATCHNO))
    HeadCell("生产批号", Modifier.width(COL_SPEC))
    HeadCell("名称", Modifier.weight(2f))
    HeadCell("规格", Modifier.width(COL_SPEC))
    HeadCell("进价", Modifier.width(COL_PRICE), TextAlign.End)
    HeadCell("可用", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("金额", Modifier.width(COL_MONEY), TextAlign.End)
    HeadCell("效期", Modifier.width(COL_EXPIRY))
}

@Composable
private fun BatchRow(b: InventoryBatch, striped: Boolean) {
    val ex = HdisTheme.colors
    // expiry is compared with < as a string, so the order is lexicographic. It matches date order
    // only when both sides use the same zero-padded, year-first format.
    val expired = b.expiry < InventoryDates.today
    // Excluding expired makes expired, soon and the default branch below mutually exclusive.
    val soon = !expired && b.expiry < InventoryDates.expSoon
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .background(if (striped) ex.ink50 else ex.bgPanel)
                .height(HdisTheme.density.rowHeight)
                .padding(horizontal = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell(
            b.stockCode,
            Modifier.width(COL_CODE),
            ex.ink600,
            style = HdisTheme.typo.caption,
        )
        // The batch number is shown as a brand-coloured tag, boxed to keep the fixed column width.
        Box(Modifier.width(COL_BATCHNO)) { HdisTag(b.batchNo, ex.brand50, ex.brand600) }
        TextCell(
            b.lotNo,
            Modifier.width(COL_SPEC),
            ex.ink500,
            style = HdisTheme.typo.caption,
        )
        TextCell(b.name, Modifier.weight(2f), ex.ink900, fontWeight = FontWeight.Medium)
        TextCell(
            b.spec,
            Modifier.width(COL_SPEC),
            ex.ink600,
            style = HdisTheme.typo.caption,
        )
        // The price is formatted to two decimals with the default locale; 3.5 becomes "3.50".
        TextCell(
            "%.2f".format(b.purchasePrice),
            Modifier.width(COL_PRICE),
            ex.ink700,
            align = TextAlign.End,
        )
        TextCell(
            b.available.toString(),
            Modifier.width(COL_NUM),
            if (b.available < 50) ex.warn600 else ex.ink700,
            align = TextAlign.End,
            fontWeight = FontWeight.SemiBold,
        )
        TextCell(
            stockMoney(b.available * b.purchasePrice),
            Modifier.width(COL_MONEY),
            ex.ink900,
            align = TextAlign.End,
        )
        Box(Modifier.width(COL_EXPIRY)) {
            when {
                // The expired label puts the date after a fixed prefix inside a danger tag.
                // Soon-to-expire dates stay plain text but are bold and in info colour.
                expired ->
                    HdisTag("已过期 " + b.expiry, ex.danger50, ex.danger600)
                soon ->
                    Text(
                        b.expiry,
                        color = ex.info500,
                        style = HdisTheme.typo.caption,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                    )
                else ->
                    Text(
                        b.expiry,
                        color = ex.ink600,
                        style = HdisTheme.typo.caption,
                        maxLines = 1,
                    )
            }
        }
    }
}
