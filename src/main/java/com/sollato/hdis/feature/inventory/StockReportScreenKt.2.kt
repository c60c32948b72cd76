package com.sollato.hdis.feature.inventory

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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary

/** 患者耗材消耗报表：标题行 = 区间 + 汇总视图/按次明细 + 患者筛选。 */
@Composable
private fun PatientReport(
    state: StockReportUiState,
    actions: StockReportActions,
) {
    // Read once so the stat strip and the summary table are built from the same filtered list.
    val filteredSummary = state.filteredSummary

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SubBar {
            RangeBar(state.range, actions.onRangeChange)
            HdisSegmentedPicker(PatientView.entries.map { SegmentOption(it, it.label) }, state.pView, actions.onPatientView)
            InvSearchField(state.pQuery, actions.onPatientQuery, "患者姓名 / 透析号 / 耗材", Modifier.width(220.dp))
        }

        // 统计带：患者数 / 人次 / 耗材消耗数量 / 耗材成本。
        val patients = filteredSummary.size
        // On an empty list these sums are zero, so the strip still shows 0 beside the empty
        // message.
        val sessions = filteredSummary.sumOf { it.sessions }
        val totalQty = filteredSummary.sumOf { it.qty }
        val totalAmount = filteredSummary.sumOf { it.amount }
        StatStrip(arrayOf(
            StatCell("在治患者", "$patients 人"),
            StatCell("透析人次", sessions.toString()),
            StatCell("耗材消耗数量", totalQty.toString()),
            StatCell("耗材成本合计", stockMoney(totalAmount)),
        ))

        // weight(1f) gives the table the height left under the bars, which bounds the lazy list.
        Box(Modifier.weight(1f).fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp6).padding(bottom = HdisTheme.spacing.sp6), contentAlignment = Alignment.TopStart) {
            when {
                // Checked before the view branch, so both views show the empty message, worded for
                // the current view.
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
    TableScaffold({
        // Header order and weights must match the row cells below.
        BasicText("透析号", Modifier.weight(1f))
        BasicText("透析人次", Modifier.weight(1f))
        BasicText("消耗数量", Modifier.weight(1f))
        BasicText("成本合计", Modifier.weight(1f))
    }) {
        // Compose requires lazy-list keys to be unique, so each patientNo may appear only once in
        // the list; a duplicate throws at layout.
        itemsIndexed(list, key = { _, p -> p.patientNo }) { _, p ->
            Row(Modifier.fillMaxWidth().clickable { onSelect(p) }) {
                BasicText(p.patientNo.toString(), Modifier.weight(1f))
                BasicText(p.sessions.toString(), Modifier.weight(1f))
                BasicText(p.qty.toString(), Modifier.weight(1f))
                BasicText(stockMoney(p.amount), Modifier.weight(1f))
            }
        }
    }
}
