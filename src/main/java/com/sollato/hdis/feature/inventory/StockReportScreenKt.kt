/*
 * Renders a two-tab inventory report screen from one StockReportUiState and sends every user event
 * through StockReportActions. A tab bar sits on top, and below it the body shows loading, then
 * error, then the selected tab's report, in that order of priority. The patient tab holds a bar
 * with the range, view and search controls, a stat strip totalled from the filtered summary, and
 * either a summary table or a per-session detail table. When state names a selected patient, a
 * dialog is drawn over the whole screen and closing it clears the selection.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.domain.inventory.model.InOutReportRow
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary
import com.sollato.hdis.domain.inventory.model.StockGroup
import java.time.LocalDate

@Composable
fun StockReportContent(
    state: StockReportUiState,
    actions: StockReportActions,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    // Read once into a local so the null check and the uses inside the dialog block refer to the
    // same value.
    val selectedPatient = state.selectedPatient

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.bgApp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ReportTabBar(state.tab, actions.onTabSelect)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Loading is checked before error, so an error is shown only once loading has
            // finished, and tab content only when neither applies.
            when {
                state.isLoading -> HdisLoadingState(Modifier.fillMaxSize())
                state.error != null -> HdisErrorState(state.error, actions.onRetry, Modifier.fillMaxSize())
                else -> when (state.tab) {
                    ReportTab.Consumable -> ConsumableReport(state, actions)
                    ReportTab.Patient -> PatientReport(state, actions)
                }
            }
        }
    }

    // 选中患者时弹出消耗详情
    if (selectedPatient != null) {
        // Records come from patientDetail rather than filteredDetail, so the search query does not
        // narrow what the dialog lists.
        val records = state.patientDetail.filter { it.patientNo == selectedPatient.patientNo }
        // Dismissing passes null back as the selection, which makes the check above false and
        // removes the dialog.
        PatientConsumeDialog(selectedPatient, records) { actions.onSelectPatient(null) }
    }
}

/** 患者耗材消耗报表：标题行 = 区间 + 汇总视图/按次明细 + 患者筛选。 */
@Composable
private fun PatientReport(
    state: StockReportUiState,
    actions: StockReportActions,
) {
    // Held in a local so the stat totals and the summary table read the same list.
    val filteredSummary = state.filteredSummary

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SubBar {
            RangeBar(state.range, actions.onRangeChange)
            HdisSegmentedPicker(PatientView.entries.map { SegmentOption(it, it.label) }, state.pView, actions.onPatientView)
            InvSearchField(state.pQuery, actions.onPatientQuery, "患者姓名 / 透析号 / 耗材", Modifier.width(220.dp))
        }

        // 统计带：患者数 / 人次 / 耗材消耗数量 / 耗材成本。
        val patients = filteredSummary.size
        // On an empty list these sums are zero. For example, two patients with 12 and 8 sessions
        // give 20 here.
        val sessions = filteredSummary.sumOf { it.sessions }
        val totalQty = filteredSummary.sumOf { it.qty }
        val totalAmount = filteredSummary.sumOf { it.amount }
        // The spread operator passes the array's cells as the vararg of StatStrip.
        StatStrip(
            *arrayOf(
            StatCell("在治患者", "$patients 人"),
            StatCell("透析人次", sessions.toString()),
            StatCell("耗材消耗数量", totalQty.toString()),
            StatCell("耗材成本合计", stockMoney(totalAmount)),
        ))

        // weight(1f) gives this box all the height left under the sub bar and the stat strip.
        Box(Modifier.weight(1f).fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp6).padding(bottom = HdisTheme.spacing.sp6), contentAlignment = Alignment.TopStart) {
            when {
                // The empty case is checked before the view choice, and its message depends on
                // which view is active.
                state.isPatientEmpty ->
                    InvEmpty(if (state.pView == PatientView.Summary) "所选范围内无患者耗材出库" else "所选范围内无消耗明细", "调整区间或搜索条件试试")
                state.pView == PatientView.Summary -> PatientSummaryTable(filteredSummary, actions.onSelectPatient)
                else -> ConsumeDetailTable(state.filteredDetail)
            }
        }
    }
}

/** 患者汇总表：每行一位患者，按透析号作为列表键，点击行选中该患者。 */
@Composable
private fun PatientSummaryTable(
    list: List<PatientConsumeSummary>,
    onSelect: (PatientConsumeSummary) -> Unit,
) {
    TableScaffold(patientConsumeHeader) {
        // patientNo must be unique within the list, because a lazy list rejects duplicate keys.
        // The flag is true for odd indices 1, 3, 5 and so on.
        itemsIndexed(list, key = { _, p -> p.patientNo }) { i, p -> PatientSummaryRow(p, i % 2 == 1, onSelect) }
    }
}

/** One summary card: caption and value. */
internal data class StatCell(val label: String, val value: String)

// Row of equally weighted summary cards, each showing a caption and a value.
@Composable
internal fun StatStrip(vararg cells: StatCell) {
    val c = HdisTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = HdisTheme.spacing.sp6, vertical = HdisTheme.spacing.sp4),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
    ) {
        // Each card takes weight 1f, so the four patient-tab cards share the row width equally
        // after spacing.
        cells.forEach { cell ->
            Column(
                Modifier
                    .weight(1f)
                    .background(c.bgPanel, HdisTheme.shapes.lg)
                    .padding(
                        horizontal = HdisTheme.spacing.sp5,
                        vertical = HdisTheme.spacing.sp4,
                    ),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(cell.label, style = HdisTheme.typo.caption, color = c.ink500, maxLines = 1)
                Text(
                    cell.value,
                    style = HdisTheme.typo.h3,
                    color = c.ink900,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Zero shows as a dash. For example, 5 gives "5" and 0 gives "—".
 */
internal fun numOrDash(n: Int): String = if (n == 0) "—" else "$n"

/**
 * For example, signedQty(3, "+") gives "+3". Zero shows as a dash with no sign.
 */
internal fun signedQty(n: Int, sign: String): String = if (n == 0) "—" else "$sign$n"

/**
 * Computed from the current date on every call, and each date is written with LocalDate.toString
 * in ISO form.
 */
internal fun rangePresets(): List<Pair<DateRange, String>> {
    val today = LocalDate.now()
    val monthStart = today.withDayOfMonth(1)
    val lastMonthStart = monthStart.minusMonths(1)
    // The day before the current month starts is always the last day of the previous month,
    // whatever that month's length.
    val lastMonthEnd = monthStart.minusDays(1)
    return listOf(
        DateRange(monthStart.toString(), today.toString()) to "本月",
        DateRange(today.minusDays(29).toString(), today.toString()) to "近30天",
        DateRange(lastMonthStart.toString(), lastMonthEnd.toString()) to "上月",
        DateRange.full to "全部",
    )
}

@Preview
@Composable
private fun StockReportContentPreview() {
    // The sample figures balance: 120 begin + 12 in − 72 out − 2 loss = 58 end, 60 patient + 12
    // ward out = 72, and both amounts work out to 80 per unit.
    val row = InOutReportRow(
        code = "XH0001", name = "透析管路 A 型", spec = "AV-FISTULA",
        group = StockGroup.Tubing, category = ConsumableCategory.Material,
        beginQty = 120, inQty = 12, inAmt = 960.0, outQty = 72, outAmt = 5760.0,
        patOut = 60, wardOut = 12, lossQty = 2, endQty = 58,
    )
    val ps = PatientConsumeSummary(
        "T00381", "李明", "男", 58, "HD", "A 区", 12, 84, 6720.0, 9,
    )
    HdisTheme {
        StockReportContent(
            StockReportUiState(false, consumableRows = listOf(row), patientSummary = listOf(ps)),
            StockReportActions(),
        )
    }
}
