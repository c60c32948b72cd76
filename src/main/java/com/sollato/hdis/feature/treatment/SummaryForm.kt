/*
 * Holds the summary editor's field values, each defaulting to an empty string.
 */
package com.sollato.hdis.feature.treatment

/**
 * 透析总结表的表单数据；用扩展 [toForm] / [toInput] 与 domain 层互相转换。
 */
data class SummaryForm(
    // 宣教
    val educationTopic: String = "",
    val educationNurse: String = "",
    val educationNote: String = "",

    // 透析总结
    val summaryType: String = "",
    val summarySignature: String = "",
    val summaryText: String = "",

    // 护理签字
    val signatures: SignatureForm = SignatureForm(),
) {
    /**
     * Only the summary text decides whether the form can be submitted; e.g. "   " is blank, so
     * canSubmit is false.
     */
    val canSubmit: Boolean get() = summaryText.isNotBlank()
}
