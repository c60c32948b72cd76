package com.sollato.hdis.feature.roles.userrole

import com.sollato.hdis.domain.role.model.ManagedRole
import com.sollato.hdis.domain.userrole.model.UserAccount

/** 「用户角色分配」页状态。 */
data class UserRolesUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val users: List<UserAccount> = emptyList(),
    /** 可分配的角色 */
    val assignableRoles: List<ManagedRole> = emptyList(),
    val query: String = "",
    /** 分配角色弹窗的编辑状态；null 表示未打开 */
    val dialog: AssignDialogState? = null,
    /** 账户表单；null 表示未打开 */
    val accountForm: AccountForm? = null,
    /** 编辑已有账户时的用户 id；null 则为「新增」 */
    val editingUserId: String? = null,
    /** 账户表单是否正在提交 */
    val isAccountSubmitting: Boolean = false,
    /** 账户表单的错误信息 */
    val accountError: String? = null,
    /** 是否正在确认删除账户（确认框打开） */
    val showDeleteConfirm: Boolean = false,
) {
    /** 列表加载完成且确实为空（区别于仍在加载或出错） */
    val isEmpty: Boolean get() = !isLoading && error == null && users.isEmpty()

    /** 按搜索词过滤后的用户 */
    val visibleUsers: List<UserAccount>
        get() = users.filter { it.matches(query) }

    /** 账户表单是否处于「编辑」模式（否则为新增） */
    val isEditingAccount: Boolean get() = editingUserId != null
}
