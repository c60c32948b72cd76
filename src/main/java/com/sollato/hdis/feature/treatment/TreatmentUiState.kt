/*
 * Holds the immutable state of the treatment sheet screen: load and error status, the open sheet,
 * each tab's form and derived evaluation values, signing options, and the candidate patient roster
 * with its filter and sort settings. visibleRoster is recomputed on every read from roster,
 * rosterShift, rosterQuery, rosterSort and sheetPatientNos, so a copy that changes any of them
 * changes the shown list.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.ScheduledPatient
import com.sollato.hdis.domain.signing.Signer
import com.sollato.hdis.domain.treatment.PostEvalDerived
import com.sollato.hdis.domain.treatment.PreEvalDerived
import com.sollato.hdis.domain.treatment.TreatmentFormOptions
import com.sollato.hdis.domain.treatment.TreatmentSheet

/** 当前治疗单视图状态。 */
data class TreatmentUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val sheet: TreatmentSheet? = null,
    val activeTab: TreatmentTab = TreatmentTab.Prescription,
    val monitoringForm: AddMonitoringForm? = null,
    val preEvalForm: PreEvalForm? = null,
    val preEvalDerived: PreEvalDerived? = null,
    val prescriptionForm: PrescriptionForm? = null,
    val postEvalForm: PostEvalForm? = null,
    val postEvalDerived: PostEvalDerived? = null,
    val dualCheckForm: DualCheckForm? = null,
    val summaryForm: SummaryForm? = null,
    val requireDualSign: Boolean = true,
    val signerOptions: List<Signer> = emptyList(),
    val currentUserId: String? = null,
    val currentUserName: String = "",
    val isSubmitting: Boolean = false,
    val submitError: String? = null,
    val canRecord: Boolean = false,
    /** 候选就诊患者。 */
    val roster: List<ScheduledPatient> = emptyList(),
    /** 候选就诊患者搜索子串（空 = 不过滤）。 */
    val rosterQuery: String = "",
    /** 候选患者班次过滤（null = 全部班）。 */
    val rosterShift: DialysisShift? = null,
    /** 候选患者当前列表排序方式。 */
    val rosterSort: RosterSort = RosterSort.Machine,
    /** 已建治疗单的患者号。 */
    val sheetPatientNos: Set<String> = emptySet(),
    /** 当前打开的治疗单所属患者的患者号；尚未选定为空。 */
    val activePatientNo: String = "",
    val formOptions: TreatmentFormOptions = TreatmentFormOptions.EMPTY,
) {
    /** 经班次、关键词过滤与当前排序方式处理后展示的候选患者队列；已建治疗单的患者排在前面。 */
    val visibleRoster: List<ScheduledPatient>
        get() {
            // Trimming makes a query of only spaces count as empty, so it turns off keyword
            // filtering.
            val q = rosterQuery.trim()
            // Secondary order inside each group, picked by the current sort mode.
            val cmp: Comparator<ScheduledPatient> =
                when (rosterSort) {
                    RosterSort.Machine -> compareBy { it.machineNo }
                    RosterSort.Name -> compareBy { it.name }
                }
            // Booleans sort with true above false, so compareByDescending puts patients with a
            // sheet first, then cmp breaks ties. Example with Machine sort: A (machine 3, no
            // sheet), B (machine 5, sheet), C (machine 1, no sheet) gives B, C, A.
            return roster
                .filter { rosterShift == null || it.shift == rosterShift }
                .filter { q.isEmpty() || it.patientNo.contains(q, ignoreCase = true) || it.name.contains(q, ignoreCase = true) }
                .sortedWith(compareByDescending<ScheduledPatient> { it.patientNo in sheetPatientNos }.then(cmp))
        }
}
