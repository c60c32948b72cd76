package com.sollato.hdis.feature.body

import com.sollato.hdis.domain.body.BodyComposition
import com.sollato.hdis.domain.body.BodyFilter
import com.sollato.hdis.domain.patient.Patient

/**
 * 体成分页 UI 状态。
 *
 * 统计卡读 [summary]，列表读当前已加载的 [records]。
 */
data class BodyUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val filter: BodyFilter = BodyFilter(),
    val records: List<BodyComposition> = emptyList(),
    val summary: BodySummary = BodySummary(),
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    /** 非空 = 正在为该患者设定干体重（弹窗）。 */
    val dryWeightForm: SetDryWeightForm? = null,
    /** 非空 = 正在为该患者录入新体成分检测（弹窗）。 */
    val newRecordForm: NewBodyCompositionForm? = null,
    val isSubmitting: Boolean = false,
    val submitError: String? = null,
    /** 当前用户是否可设定干体重。 */
    val canSetDryWeight: Boolean = false,
    val showPatientPicker: Boolean = false,
    val patientQuery: String = "",
    val patientOptions: List<Patient> = emptyList(),
) {
    /** 加载完成、无错误且无记录 = 空态。 */
    val isEmpty: Boolean get() = !isLoading && error == null && records.isEmpty()
}
