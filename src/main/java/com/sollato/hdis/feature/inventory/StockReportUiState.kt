/*
 * Holds the state of the inventory report screen for its consumable and patient tabs, and works
 * out the visible lists from it on every read. The raw lists are stored unfiltered. The filtered
 * getters apply the group filter, the moved-only filter and the search text through the matches
 * overloads, so a filter change needs only a copy of this state. The empty flags are built on
 * those filtered lists and are true only when loading has finished without an error.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.ConsumptionRecord
import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.domain.inventory.model.InOutReportRow
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary
import com.sollato.hdis.domain.inventory.model.StockGroup

/** 库存报表页面状态（耗材 / 患者两个 tab）。 */
data class StockReportUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val tab: ReportTab = ReportTab.Consumable,
    val range: DateRange = DateRange.full,
    val consumableRows: List<InOutReportRow> = emptyList(),
    val patientSummary: List<PatientConsumeSummary> = emptyList(),
    val patientDetail: List<ConsumptionRecord> = emptyList(),
    val cGroup: StockGroup? = null,
    val cQuery: String = "",
    val onlyMoved: Boolean = true,
    val pView: PatientView = PatientView.Summary,
    val pQuery: String = "",
    val selectedPatient: PatientConsumeSummary? = null,
) {
    /**
     * A row passes only if it is in cGroup (null means any group), is moved whenever onlyMoved is
     * set, and matches cQuery.
     */
    val filteredRows: List<InOutReportRow>
        get() = consumableRows.filter { row ->
            (cGroup == null || row.group == cGroup) &&
                (!onlyMoved || row.moved) &&
                matches(row, cQuery)
        }

    val filteredSummary: List<PatientConsumeSummary>
        get() = patientSummary.filter { matches(it, pQuery) }

    /**
     * The same pQuery filters both patient views, so a search typed in Summary still applies after
     * switching to Detail.
     */
    val filteredDetail: List<ConsumptionRecord>
        get() = patientDetail.filter { matches(it, pQuery) }

    val isConsumableEmpty: Boolean
        get() = !isLoading && error == null && filteredRows.isEmpty()

    val isPatientEmpty: Boolean
        get() = !isLoading && error == null && when (pView) {
            PatientView.Summary -> filteredSummary.isEmpty()
            PatientView.Detail -> filteredDetail.isEmpty()
        }
}
