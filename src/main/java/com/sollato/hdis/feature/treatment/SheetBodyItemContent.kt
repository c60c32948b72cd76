/*
 * Picks the treatment sheet body from the active tab in the UI state. Each tab composable receives
 * the state and its own action group from the section actions. Monitoring differs: it gets the
 * sheet, the canRecord flag and the add callback instead.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sollato.hdis.domain.treatment.TreatmentSheet

/** item 内容 — 按当前 tab 渲染对应的内容区. */
internal class SheetBodyItemContent(
    private val state: TreatmentUiState,
    private val actions: TreatmentSectionActions,
    private val sheet: TreatmentSheet,
    private val onAddMonitoring: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (state.activeTab) {
            TreatmentTab.Prescription -> PrescriptionTabContent(state, actions.prescription)
            TreatmentTab.PreEval -> PreEvalTabContent(state, actions.preEval)
            TreatmentTab.DualCheck -> DualCheckTabContent(state, actions.dualCheck)
            // Monitoring reads its records from the sheet rather than the state, and receives
            // state.canRecord directly as its recording flag.
            TreatmentTab.Monitoring -> MonitoringTabContent(
                sheet,
                state.canRecord,
                onAddMonitoring,
            )
            TreatmentTab.PostEval -> PostEvalTabContent(state, actions.postEval)
            TreatmentTab.Summary -> SummaryTabContent(state, actions.summary)
        }
    }
}
