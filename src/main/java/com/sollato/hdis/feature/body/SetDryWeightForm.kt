package com.sollato.hdis.feature.body

/**
 * 设置干体重表单。
 */
data class SetDryWeightForm(
    val recordId: String = "",
    val patientName: String = "",
    val recordInfo: String = "",
    val setDryWeightKg: String = "",
) {
    /** 可提交：记录 id 非空且干体重可解析为数值。 */
    val canSubmit: Boolean get() =
        recordId.isNotBlank() && setDryWeightKg.toDoubleOrNull() != null
}
