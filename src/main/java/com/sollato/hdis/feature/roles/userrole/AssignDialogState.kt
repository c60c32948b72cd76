package com.sollato.hdis.feature.roles.userrole

import com.sollato.hdis.domain.userrole.model.UserAccount

/**
 * 分配角色对话框状态。
 *
 * - [isLoadingRoles] 角色数据加载中；
 * - [loadError] 加载失败即阻断提交；
 * - [selectedRoleIds] 当前勾选的角色 id。
 */
data class AssignDialogState(
    val user: UserAccount,
    val isLoadingRoles: Boolean = true,
    val loadError: String? = null,
    val selectedRoleIds: Set<String> = emptySet(),
    val isSubmitting: Boolean = false,
    val submitError: String? = null,
) {
    /** 提交受以下条件门控：角色拉取完成、无错误、未在提交中。 */
    val canSubmit: Boolean
        get() = !isLoadingRoles && loadError == null && !isSubmitting
}
