/*
 * Carries the four check-item lists and confirmation codes, and decides whether the dual-check
 * form may be submitted.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.treatment.CheckItem

/** 双签编辑表单值对象。 */
data class DualCheckForm(
    val supplies: List<CheckItem>,
    val parameters: List<CheckItem>,
    val vascularAccess: List<CheckItem>,
    val tubing: List<CheckItem>,
    val operatorCode: String = "",
    val checkerUserId: Long? = null,
    val checkerCode: String = "",
) {
    /** 是否允许提交 */
    fun canSubmit(requireDualSign: Boolean): Boolean {
        // Only the length is checked: the code must be exactly CONFIRM_CODE_LEN (4) characters.
        val operatorValid = operatorCode.length == CONFIRM_CODE_LEN
        return if (requireDualSign) {
            // Dual signing also needs a selected checker and a 4-character checker code.
            operatorValid && checkerUserId != null && checkerCode.length == CONFIRM_CODE_LEN
        } else operatorValid
    }
}
