/*
 * Holds the role-permission assignment screen's state and derives an empty-view flag and a
 * query-filtered role list from the stored fields.
 */
package com.sollato.hdis.feature.roles.roleperm

import com.sollato.hdis.domain.permission.model.ManagedPermission
import com.sollato.hdis.domain.role.model.ManagedRole

/**
 * 角色-权限指派页的界面状态。
 */
data class RolePermsUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val roles: List<ManagedRole> = emptyList(),
    /** 可指派的权限 */
    val assignablePermissions: List<ManagedPermission> = emptyList(),
    val query: String = "",
    val dialog: PermDialogState? = null,
) {
    /**
     * True only after loading ends with no error and no roles; it checks roles rather than
     * visibleRoles, so a query that matches nothing leaves it false.
     */
    val isEmpty: Boolean get() = !isLoading && error == null && roles.isEmpty()

    /** 搜索过滤后的角色列表（按名称 / code 子串匹配，不区分大小写） */
    val visibleRoles: List<ManagedRole>
        get() = query.trim().let { q ->
            if (q.isEmpty()) roles
            else roles.filter { it.name.contains(q, ignoreCase = true) || it.code.contains(q, ignoreCase = true) }
        }
}
