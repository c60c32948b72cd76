/*
 * Groups the patient archive screen's callbacks, its one-shot result events and its per-status tab
 * counts as plain types with no logic. Every callback defaults to a no-op, so a caller can pass
 * PatientActions() and override only the callbacks it needs with named arguments or copy.
 */
package com.sollato.hdis.feature.patient

import com.sollato.hdis.domain.patient.ArchiveStatus
import com.sollato.hdis.domain.patient.Gender
import com.sollato.hdis.domain.patient.Patient

/** 患者档案页的全部回调；默认空实现，预览可直接 `PatientActions()`。 */
data class PatientActions(
    val onQueryChange: (String) -> Unit = {},
    val onStatusSelected: (ArchiveStatus?) -> Unit = {},
    val onGenderSelected: (Gender?) -> Unit = {},
    val onModeSelected: (String?) -> Unit = {},
    val onLoadMore: () -> Unit = {},
    val onRetry: () -> Unit = {},
    val onRowClick: (Patient) -> Unit = {},
    val onOpenCreate: () -> Unit = {},
    val onFormChange: (NewPatientForm) -> Unit = {},
    val onSubmitForm: () -> Unit = {},
    val onDismissForm: () -> Unit = {},
    val onRequestDelete: () -> Unit = {},
    val onConfirmDelete: () -> Unit = {},
    val onCancelDelete: () -> Unit = {},
)

/** 一次性结果事件，Screen 以 Toast 提示。 */
sealed interface PatientEvent {
    // Each event carries the patient's name for the toast text.
    data class Created(val name: String) : PatientEvent
    data class Updated(val name: String) : PatientEvent
    data class Deleted(val name: String) : PatientEvent
}

/** 状态页签上的人数（仅统计已加载的页）。 */
data class PatientTabCounts(
    val all: Int = 0,
    val active: Int = 0,
    val new: Int = 0,
    val paused: Int = 0,
)
