/*
 * Holds the add/edit role dialog's field values and decides from them whether the form may be
 * submitted.
 */
package com.sollato.hdis.feature.roles

/** 新增/编辑弹窗的表单快照：同一表单双用，[id] 区分新增（null）与编辑。 */
data class RoleForm(
    val id: String? = null,
    val code: String = "",
    val name: String = "",
    val sort: String = "0",
    val enabled: Boolean = true,
) {
    /**
     * Edit mode makes canSubmit skip the code checks.
     */
    val isEdit: Boolean get() = id != null

    /** 名称必填；新增还要求编码非空且匹配 [ROLE_CODE_RE]。 */
    val canSubmit: Boolean
        get() = name.isNotBlank() && (isEdit || (code.isNotBlank() && ROLE_CODE_RE.matches(code)))
}
