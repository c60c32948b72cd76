/*
 * Builds the stock report screens: a tab bar, a date range bar, the consumable in-and-out report
 * with its totals strip, per-patient consumption summary rows, a capped consumption detail table,
 * and a per-patient dialog grouped by date. StockReportScreen collects the view model's state and
 * passes it to StockReportContent, together with a StockReportActions bundle of view model methods
 * given by position. The pieces here read parts of that state and call those actions back. The
 * shared header lambdas set each table's column order and widths, and each row composable must lay
 * out its cells with the same widths in the same order so the columns line up.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.domain.inventory.model.ConsumptionRecord
import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.domain.inventory.model.InOutReportRow
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary
import com.sollato.hdis.domain.inventory.model.StockGroup

/** 库存汇总表列头：编码/名称/规格 + 期初、入库、出库、患者/病区、报损、期末。 */
internal val stockSummaryHeader: @Composable RowScope.() -> Unit = {
    HeadCell("编码", Modifier.width(COL_CODE))
    HeadCell("名称", Modifier.weight(2f))
    HeadCell("规格", Modifier.width(COL_SPEC))
    HeadCell("期初", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("入库", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("入库金额", Modifier.width(COL_MONEY), TextAlign.End)
    HeadCell("出库", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("出库金额", Modifier.width(COL_MONEY), TextAlign.End)
    HeadCell("患者 / 病区", Modifier.width(COL_SPLIT), TextAlign.End)
    HeadCell("报损", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("期末", Modifier.width(COL_NUM), TextAlign.End)
}

/** 按患者的消耗汇总列头。 */
internal val patientConsumeHeader: @Composable RowScope.() -> Unit = {
    HeadCell("透析号", Modifier.width(COL_CODE))
    HeadCell("患者", Modifier.weight(2f))
    HeadCell("性别·年龄", Modifier.width(COL_GENDER))
    HeadCell("模式", Modifier.width(COL_MODE))
    HeadCell("病区", Modifier.width(COL_WARD))
    HeadCell("透析次数", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("耗材项次", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("消耗数量", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("成本金额", Modifier.width(COL_MONEY), TextAlign.End)
    HeadCell("操作", Modifier.width(COL_ACTION), TextAlign.End)
}

/** 消耗明细列头。 */
internal val consumeDetailHeader: @Composable RowScope.() -> Unit = {
    HeadCell("日期", Modifier.width(COL_DATE))
    HeadCell("透析号", Modifier.width(COL_CODE))
    HeadCell("患者", Modifier.width(COL_PERSON))
    HeadCell("模式", Modifier.width(COL_MODE))
    HeadCell("耗材名称", Modifier.weight(2f))
    HeadCell("规格", Modifier.width(COL_SPEC))
    HeadCell("批次", Modifier.width(COL_BATCH))
    HeadCell("数量", Modifier.width(COL_NUM), TextAlign.End)
    HeadCell("单价", Modifier.width(COL_PRICE), TextAlign.End)
    HeadCell("金额", Modifier.width(COL_MONEY), TextAlign.End)
}

/** 明细弹窗的关闭按钮文字。 */
internal val closeButtonContent: @Composable RowScope.() -> Unit = {
    Text("关闭")
}

private const val DASH = "—"
private const val MAX_DETAIL = 300
/**
 * Caps the dialog body height; taller content scrolls inside the dialog instead of growing it.
 */
private val DIALOG_MAX_H = 420.dp

@Composable
fun StockReportScreen(
    modifier: Modifier = Modifier,
    model: StockReportViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()

    // StockReportActions is built by position, so this argument order must match its constructor's
    // parameter order. Swapping two entries of the same function type would still compile but send
    // events to the wrong handler.
    StockReportContent(
        state = state,
        actions = StockReportActions(
            model::onTabSelect,
            model::onRangeChange,
            model::onGroupChange,
            model::onQueryChange,
            model::onToggleOnlyMoved,
            model::onPatientView,
            model::onPatientQuery,
            model::onSelectPatient,
            model::retry,
        ),
        modifier = modifier,
    )
}

// 表格列宽
private val COL_CODE = 96.dp
private val COL_SPEC = 96.dp
private val COL_NUM = 64.dp
private val COL_MONEY = 100.dp
private val COL_SPLIT = 92.dp
private val COL_GENDER = 80.dp
private val COL_MODE = 72.dp
private val COL_WARD = 88.dp
private val COL_ACTION = 72.dp
private val COL_DATE = 100.dp
private val COL_PERSON = 88.dp
private val COL_BATCH = 76.dp
private val COL_PRICE = 76.dp

// Lays out one item per report tab in a row, with a divider beneath them.
@Composable
internal fun ReportTabBar(tab: ReportTab, onSelect: (ReportTab) -> Unit) {
    HdisTheme.colors.let { c ->
        Column(Modifier.fillMaxWidth().background(c.bgPanel)) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp7),
            ) {
                // Tabs follow ReportTab declaration order, and the entry equal to tab is drawn as
                // selected. A click reports that entry itself, not an index.
                ReportTab.entries.forEach { t ->
                    ReportTabItem(t.label, t == tab) { onSelect(t) }
                }
            }
            HorizontalDivider(color = c.borderSoft)
        }
    }
}

// A single tab label, underlined when selected.
@Composable
private fun ReportTabItem(label: String, selected: Boolean, onClick: () -> Unit) {
    HdisTheme.colors.let { c ->
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Row(
                Modifier.clickable(onClick = onClick)
                    .padding(horizontal = HdisTheme.spacing.sp6, vertical = HdisTheme.spacing.sp5),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    label,
                    color = if (selected) c.brand600 else c.ink600,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    style = HdisTheme.typo.title,
                )
            }
            // The underline box is drawn for every tab and is transparent when unselected, so all
            // tabs keep the same 2dp extra height and nothing shifts when the selection moves.
            Box(
                Modifier.width(120.dp).height(2.dp)
                    .background(if (selected) c.brand500 else Color.Transparent),
            )
        }
    }
}

/**
 * RangeBar emits its icon, label and picker without a container of its own, so the caller's layout
 * arranges them.
 */
@Composable
internal fun RangeBar(range: DateRange, onRangeChange: (DateRange) -> Unit) {
    val c = HdisTheme.colors
    Icon(
        Icons.Outlined.CalendarMonth, null, modifier = Modifier.size(16.dp), tint = c.ink500,
    )
    Text("区间 ${range.from} ~ ${range.to}", style = HdisTheme.typo.bodySm, color = c.ink700, fontWeight = FontWeight.Medium, maxLines = 1)
    // Each preset pair becomes an option with the pair's first value and second label, and the
    // current range is passed as the selected value. Picking a preset sends its value straight to
    // onRangeChange.
    HdisSegmentedPicker(
        options = rangePresets().map { SegmentOption(it.first, it.second) },
        selected = range,
        onSelect = onRangeChange,
    )
}

// ===================================================================
// 消耗品报表 — 五数字汇总 + 进出库表
// ===================================================================

@Composable
internal fun ConsumableReport(state: StockReportUiState, actions: StockReportActions) {
    // The totals and the table both come from filteredRows, so the group, query and only-moved
    // filters change them together.
    val rows = state.filteredRows
    Column(Modifier.fillMaxSize()) {
        SubBar {
            RangeBar(state.range, actions.onRangeChange)
            GroupPicker(state.cGroup, actions.onGroupChange)
            InvSearchField(state.cQuery, actions.onQueryChange, "名称或编码", Modifier.width(200.dp))
            PillButton("仅有出入", actions.onToggleOnlyMoved, selected = state.onlyMoved)
        }

        // 五数字汇总卡：入库 / 出库 / 报损
        val totalIn = rows.sumOf { it.inQty }
        // Every recomposition sums quantities and amounts over the filtered rows. For example,
        // rows with inAmt 100.0 and 250.5 make the in-amount cell show stockMoney(350.5).
        val totalInAmt = rows.sumOf { it.inAmt }
        val totalOut = rows.sumOf { it.outQty }
        val totalOutAmt = rows.sumOf { it.outAmt }
        val totalLoss = rows.sumOf { it.lossQty }
        StatStrip(
            StatCell("入库数量", totalIn.toString()),
            StatCell("入库金额", stockMoney(totalInAmt)),
            StatCell("出库数量", totalOut.toString()),
            StatCell("出库金额", stockMoney(totalOutAmt)),
            StatCell("报损数量", totalLoss.toString()),
        )

        Box(
            Modifier.weight(1f).fillMaxWidth()
                .padding(horizontal = HdisTheme.spacing.sp6).padding(bottom = HdisTheme.spacing.sp6),
        ) {
            // Emptiness comes from state.isConsumableEmpty rather than rows.isEmpty(), so the view
            // model decides when the empty message replaces the table.
            if (state.isConsumableEmpty) {
                InvEmpty("所选范围内无出入库记录", "调整区间、分类或搜索条件试试")
            } else {
                InOutTable(rows)
            }
        }
    }
}

@Composable
private fun InOutTable(list: List<InOutReportRow>) {
    TableScaffold(stockSummaryHeader) {
        // Rows are keyed by code, which must be unique within the list. Odd indexes get the shaded
        // background.
        itemsIndexed(list, key = { _, r -> r.code }) { i, r -> InOutRow(r, i % 2 == 1) }
    }
}

// One row of the inventory in-and-out report.
@Composable
private fun InOutRow(row: InOutReportRow, highlighted: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(if (highlighted) HdisTheme.colors.ink50 else HdisTheme.colors.bgPanel)
            .height(HdisTheme.density.rowHeight).padding(horizontal = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell(row.code, Modifier.width(COL_CODE), color = HdisTheme.colors.ink600, style = HdisTheme.typo.caption)
        // The name cell takes the flexible weight(2f) width, matching the 名称 header column. It
        // adds a 药品 tag only for ConsumableCategory.Drug rows.
        Row(Modifier.weight(2f), verticalAlignment = Alignment.CenterVertically) {
            Text(row.name, style = HdisTheme.typo.bodySm, fontWeight = FontWeight.Medium, color = HdisTheme.colors.ink900,
                maxLines = 1)
            if (row.category == ConsumableCategory.Drug) {
                Spacer(Modifier.width(6.dp)); HdisTag("药品", HdisTheme.colors.brand50, HdisTheme.colors.brand600)
            }
        }
        TextCell(row.spec, Modifier.width(COL_SPEC), color = HdisTheme.colors.ink600, style = HdisTheme.typo.caption)
        TextCell(numOrDash(row.beginQty), Modifier.width(COL_NUM), color = HdisTheme.colors.ink700, align = TextAlign.End)
        // A non-zero in-quantity is bold green and a zero one is grey. signedQty gets "+" here and
        // "-" for the out column below.
        TextCell(signedQty(row.inQty, "+"), Modifier.width(COL_NUM), align = TextAlign.End, fontWeight = FontWeight.SemiBold,
            color = if (row.inQty != 0) HdisTheme.colors.ok600 else HdisTheme.colors.ink400)   // 入库
        // A zero amount shows — in ink400 instead of a formatted zero. For example, inAmt 0.0
        // gives —, while 1234.5 gives stockMoney(1234.5) in ink900. The out-amount cell follows
        // the same rule.
        TextCell(if (row.inAmt == 0.0) "—" else stockMoney(row.inAmt), Modifier.width(COL_MONEY), align = TextAlign.End,
            color = if (row.inAmt == 0.0) HdisTheme.colors.ink400 else HdisTheme.colors.ink900)
        TextCell(signedQty(row.outQty, "-"), Modifier.width(COL_NUM), align = TextAlign.End, fontWeight = FontWeight.SemiBold,
            color = if (row.outQty != 0) HdisTheme.colors.brand600 else HdisTheme.colors.ink400)    // 出库
        TextCell(if (row.outAmt == 0.0) "—" else stockMoney(row.outAmt), Modifier.width(COL_MONEY), align = TextAlign.End,
            color = if (row.outAmt == 0.0) HdisTheme.colors.ink400 else HdisTheme.colors.ink900)
        TextCell("${row.patOut} / ${row.wardOut}", Modifier.width(COL_SPLIT), align = TextAlign.End,
            style = HdisTheme.typo.caption, color = HdisTheme.colors.ink600)                          // 患者/病区出
        // 损耗数量——有损耗才用红色强调，无损耗显示「—」
        TextCell(if (row.lossQty != 0) "${row.lossQty}" else "—", Modifier.width(COL_NUM), align = TextAlign.End,
            fontWeight = if (row.lossQty != 0) FontWeight.SemiBold else FontWeight.Normal,
            color = if (row.lossQty != 0) HdisTheme.colors.danger600 else HdisTheme.colors.ink400)
        // 期末库存
        TextCell(numOrDash(row.endQty), Modifier.width(COL_NUM), color = HdisTheme.colors.ink900, align = TextAlign.End,
            fontWeight = FontWeight.SemiBold)
    }
}

@Composable
internal fun PatientSummaryRow(summary: PatientConsumeSummary, highlighted: Boolean, onClick: (PatientConsumeSummary) -> Unit) {
    val c = HdisTheme.colors
    // The click lambda is remembered with onClick and summary as keys. The row and the 明细 button
    // share this one lambda, which is rebuilt only when either input changes, and both taps report
    // the whole summary.
    val onItemClick = remember(
        onClick,
        summary,
    ) {
        { onClick(summary) }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (highlighted) c.ink50 else c.bgPanel)
            .clickable(onClick = onItemClick)
            .height(HdisTheme.density.rowHeight)
            .padding(horizontal = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell(summary.patientNo, Modifier.width(COL_CODE), c.ink600, style = HdisTheme.typo.caption)
        Row(
            modifier = Modifier.weight(2f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        ) {
            HdisPersonAvatar(name = summary.name, size = 28.dp)
            Text(summary.name, color = c.ink900, fontWeight = FontWeight.Medium, maxLines = 1, style = HdisTheme.typo.bodySm)
        }
        // Gender and age are joined with a middle dot, so a gender of 女 and age 62 render as 女·62.
        TextCell("${summary.gender}·${summary.age}", Modifier.width(COL_GENDER), c.ink600, style = HdisTheme.typo.caption)
        Box(Modifier.width(COL_MODE)) { ModeBadge(summary.mode) }
        TextCell(summary.ward, Modifier.width(COL_WARD), c.ink600, style = HdisTheme.typo.caption)
        TextCell("${summary.sessions}", Modifier.width(COL_NUM), c.ink700, align = TextAlign.End)
        TextCell("${summary.lines}", Modifier.width(COL_NUM), c.ink700, align = TextAlign.End)
        TextCell("${summary.qty}", Modifier.width(COL_NUM), c.ink900, align = TextAlign.End, fontWeight = FontWeight.SemiBold)
        TextCell(stockMoney(summary.amount), Modifier.width(COL_MONEY), c.ink900, align = TextAlign.End, fontWeight = FontWeight.SemiBold)
        Box(Modifier.width(COL_ACTION), contentAlignment = Alignment.CenterEnd) {
            XsButton("明细", onClick = onItemClick)
        }
    }
}

// Consumption detail table: shows at most the first 300 records and a notice when more exist.
@Composable
internal fun ConsumeDetailTable(list: List<ConsumptionRecord>) {
    val visible = list.take(MAX_DETAIL)
    Column(Modifier.fillMaxSize()) {
        // The table Box takes weight(1f), so the overflow notice below keeps its own height at the
        // bottom instead of being pushed off by a long table.
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            TableScaffold(consumeDetailHeader) {
                // The key ends with the index, so records that share date, patient number and
                // batch still get distinct keys. Because the index is part of the key, a record's
                // key changes if rows before it are added or removed.
                itemsIndexed(visible, key = { i, r -> "${r.date}-${r.patientNo}-${r.batchNo}-$i" }) { i, r ->
                    ConsumeDetailRow(r, i % 2 == 1)
                }
            }
        }
        // This limit must match take(MAX_DETAIL). With 450 records, 300 rows are shown and the notice
        // reports 450.
        if (list.size > MAX_DETAIL) {
            Text(
                "仅显示前 $MAX_DETAIL 条（共 ${list.size} 条），请缩小区间或搜索范围",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = HdisTheme.spacing.sp3),
                style = HdisTheme.typo.caption,
                color = HdisTheme.colors.ink500,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}

// Draws one consumption record as a table row: date, codes, names, quantity and amounts.
@Composable
private fun ConsumeDetailRow(record: ConsumptionRecord, highlighted: Boolean) {
    val colors = HdisTheme.colors
    val d = HdisTheme.density
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(if (highlighted) colors.ink50 else colors.bgPanel)
            .height(d.rowHeight)
            .padding(horizontal = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell(record.date, Modifier.width(COL_DATE), color = colors.ink600, style = HdisTheme.typo.caption)
        TextCell(record.patientNo, Modifier.width(COL_CODE), color = colors.ink600, style = HdisTheme.typo.caption)
        TextCell(record.patientName, Modifier.width(COL_PERSON), color = colors.ink900, fontWeight = FontWeight.Medium)
        Box(modifier = Modifier.width(COL_MODE)) {
            ModeBadge(record.mode)
        }
        TextCell(record.name, Modifier.weight(2f), color = colors.ink900, fontWeight = FontWeight.Medium)
        TextCell(record.spec, Modifier.width(COL_SPEC), color = colors.ink600, style = HdisTheme.typo.caption)
        Box(modifier = Modifier.width(COL_BATCH)) {
            HdisTag(record.batchNo, colors.brand50, colors.brand600)
        }
        // Quantity and unit are joined with no space, so 2 and 支 show as 2支.
        TextCell("${record.qty}${record.unit}", Modifier.width(COL_NUM), color = colors.ink900,
            align = TextAlign.End, fontWeight = FontWeight.SemiBold)
        // Unit price is formatted to two decimals with String.format in the default locale, so 3.5
        // shows as 3.50. The amount column uses stockMoney instead.
        TextCell(String.format("%.2f", record.price), Modifier.width(COL_PRICE), color = colors.ink700, align = TextAlign.End)
        TextCell(stockMoney(record.amount), Modifier.width(COL_MONEY), color = colors.ink900,
            align = TextAlign.End, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
internal fun PatientConsumeDialog(
    patient: PatientConsumeSummary,
    records: List<ConsumptionRecord>,
    onDismiss: () -> Unit,
) {
    val colors = HdisTheme.colors

    // 按日期分组，日期降序。
    val byDate = records.groupBy { it.date }.toList().sortedByDescending { it.first }

    // byDate compares dates as strings, so descending order is chronological only when every date
    // has the same fixed-width form, such as yyyy-MM-dd. Within a date, records keep their input
    // order. Tapping outside, pressing back and the 关闭 button all call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HdisPersonAvatar(name = patient.name, size = 32.dp)
                Text(
                    "${patient.name} · 耗材消耗明细",
                    style = HdisTheme.typo.titleLg,
                    color = colors.ink900,
                    maxLines = 1,
                )
            }
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = DIALOG_MAX_H)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
            ) {
                // With no records, the message replaces the date groups, but the divider and the
                // cost footer below still show.
                if (byDate.isEmpty()) {
                    Text(
                        "该患者在所选区间内无消耗记录",
                        style = HdisTheme.typo.bodySm,
                        color = colors.ink500,
                    )
                } else {
                    byDate.forEach { (date, recs) ->
                        DateGroup(date, recs)
                    }
                }
                HorizontalDivider(color = colors.borderSoft)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("成本合计", style = HdisTheme.typo.bodySm, color = colors.ink500)
                    // The footer shows patient.amount from the summary rather than a sum of the
                    // records, so it matches the amount column in PatientSummaryRow.
                    Text(
                        stockMoney(patient.amount),
                        style = HdisTheme.typo.titleLg,
                        color = colors.ink900,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("关闭") }
        },
    )
}

@Composable
private fun GroupPicker(
    value: StockGroup?,
    onChange: (StockGroup?) -> Unit,
) {
    // The explicit StockGroup? type lets the null 全部 option share a list with real groups. 全部
    // comes first, then the groups in declaration order, and choosing it passes null to onChange.
    val options = buildList {
        add(SegmentOption<StockGroup?>(null, "全部"))
        StockGroup.entries.forEach { g -> add(SegmentOption<StockGroup?>(g, g.label)) }
    }
    HdisSegmentedPicker(options, value, onChange)
}

@Composable
private fun DateGroup(
    date: String,
    records: List<ConsumptionRecord>,
) {
    val colors = HdisTheme.colors
    Column(
        Modifier
            .fillMaxWidth()
            .background(colors.bgSunken, HdisTheme.shapes.md)
            .padding(all = HdisTheme.spacing.sp4),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
                Icon(Icons.Outlined.Visibility, contentDescription = null, modifier = Modifier.size(16.dp), tint = colors.ink400)
                Text(date, style = HdisTheme.typo.bodySm, color = colors.ink900, fontWeight = FontWeight.SemiBold, maxLines = 1)
                Text("${records.size} 项", style = HdisTheme.typo.caption, color = colors.ink500, maxLines = 1)
            }
            // The per-date total sums the record amounts in this group, so 10.0 and 5.5 give
            // stockMoney(15.5). The count label beside the date is the number of records, not the
            // total quantity.
            val sum = records.sumOf { it.amount }
            Text(stockMoney(sum), style = HdisTheme.typo.bodySm, color = colors.ink700, fontWeight = FontWeight.Medium, maxLines = 1)
        }
        records.forEach { r ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each detail line packs name, spec, batch, and quantity with unit into one
                // weighted single-line text, so the amount stays at the right end.
                Text(
                    "${r.name}  ${r.spec} / ${r.batchNo} / ${r.qty}${r.unit}",
                    style = HdisTheme.typo.caption, color = colors.ink700, modifier = Modifier.weight(1f), maxLines = 1,
                )
                Text(stockMoney(r.amount), style = HdisTheme.typo.caption, color = colors.ink900, fontWeight = FontWeight.Medium, maxLines = 1)
            }
        }
    }
}
