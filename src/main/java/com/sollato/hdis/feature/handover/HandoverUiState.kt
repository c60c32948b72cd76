/*
 * Holds the handover screen's state: load status, stats and records, an optional note form with
 * submit status, and a patient picker's visibility, query and options.
 */
package com.sollato.hdis.feature.handover

import com.sollato.hdis.domain.handover.HandoverRecord
import com.sollato.hdis.domain.handover.HandoverStats
import com.sollato.hdis.domain.patient.Patient

/**
 * Defaults describe a screen that is loading, with no form open and the picker hidden.
 */
data class HandoverUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val stats: HandoverStats? = null,
    val records: List<HandoverRecord> = emptyList(),
    // 录入表单
    val noteForm: HandoverNoteForm? = null,
    val isSubmitting: Boolean = false,
    val submitError: String? = null,
    val canSubmit: Boolean = false,
    // 病人选择
    val showPatientPicker: Boolean = false,
    val patientQuery: String = "",
    val patientOptions: List<Patient> = emptyList(),
) {
    /**
     * True only after loading ends with no error and neither stats nor records arrived; a load
     * error or any record makes it false.
     */
    val isEmpty: Boolean
        get() = !isLoading && error == null && stats == null && records.isEmpty()
}
