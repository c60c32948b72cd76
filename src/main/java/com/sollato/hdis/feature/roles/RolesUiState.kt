package com.sollato.hdis.feature.roles

import com.sollato.hdis.domain.role.model.ManagedRole

/**
 * 角色与权限状态。
 *
 * [editForm] 同为新增/编辑表单（id=null 即新增）；[deleteTarget] 为待确认删除的角色；
 * 操作错误经 [actionError] 呈现。
 */
data class RolesUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val roles: List<ManagedRole> = emptyList(),
    val editForm: RoleForm? = null,
    val isSubmitting: Boolean = false,
    val formError: String? = null,
    val deleteTarget: ManagedRole? = null,
    val busyId: String? = null,
    val actionError: String? = null,
) {
    /**
     * True only after loading finished without error and returned no roles, so it never overlaps
     * the loading or error view.
     */
    val isEmpty: Boolean get() = !isLoading && error == null && roles.isEmpty()
}
