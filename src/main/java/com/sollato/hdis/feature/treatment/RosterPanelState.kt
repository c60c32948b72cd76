/*
 * Holds one snapshot of the roster panel: the patients to list, a total count, the current query,
 * shift and sort choices, and marked and active patient numbers.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.ScheduledPatient

data class RosterPanelState(
    val patients: List<ScheduledPatient>,
    val totalCount: Int,
    val query: String,
    val shift: DialysisShift?,
    val sort: RosterSort,
    val sheetPatientNos: Set<String>,
    val activePatientNo: String,
) {
    companion object {
        /**
         * Starting value with no patients, zero count, blank query, no shift filter, machine sort
         * and a blank active patient number.
         */
        val EMPTY = RosterPanelState(
            patients = emptyList(),
            totalCount = 0,
            query = "",
            shift = null,
            sort = RosterSort.Machine,
            sheetPatientNos = emptySet(),
            activePatientNo = ""
        )
    }
}
