package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState

@Composable
fun StockReportContent(
    state: StockReportUiState,
    actions: StockReportActions,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    // Held in a local so the null check below smart-casts it.
    val selectedPatient = state.selectedPatient

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.bgApp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ReportTabBar(state.tab, actions.onTabSelect)
        // Fills the height left below the tab bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Loading takes precedence over error, and error over the tab content, so a report
            // shows only when neither is set.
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
        // Only this patient's rows from patientDetail are passed; an empty list still opens the
        // dialog. Dismissing sets the selection to null, which closes it.
        val records = state.patientDetail.filter { it.patientNo == selectedPatient.patientNo }
        PatientConsumeDialog(selectedPatient, records) { actions.onSelectPatient(null) }
    }
}
