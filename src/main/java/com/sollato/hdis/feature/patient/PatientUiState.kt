/*
 * Holds the patient screen's state: the filtered list and its paging flags, tab counts, the
 * create-or-edit form with submit state, delete confirmation and form options.
 */
package com.sollato.hdis.feature.patient

import com.sollato.hdis.domain.patient.Patient
import com.sollato.hdis.domain.patient.PatientFilter
import com.sollato.hdis.domain.patient.PatientFormOptions

/** Patient management screen state. */
data class PatientUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val filter: PatientFilter = PatientFilter(),
    val patients: List<Patient> = emptyList(),
    val tabCounts: PatientTabCounts = PatientTabCounts(),
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val form: NewPatientForm? = null,
    /** 正在编辑的患者 patientNo；null 表示创建模式。 */
    val editingNo: String? = null,
    val isSubmitting: Boolean = false,
    val formError: String? = null,
    val showDeleteConfirm: Boolean = false,
    val options: PatientFormOptions = PatientFormOptions.EMPTY,
) {
    /**
     * True only after loading ends without an error and the list is empty, so a failed or running
     * load never reads as empty.
     */
    val isEmpty: Boolean
        get() = !isLoading && error == null && patients.isEmpty()
    val isEditing: Boolean get() = editingNo != null
}
