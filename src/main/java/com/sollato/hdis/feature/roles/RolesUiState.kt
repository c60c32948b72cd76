/*
 * Holds the roles screen state and the role-code rules. sanitizeRoleCode keeps exactly the
 * characters that ROLE_CODE_RE accepts, so any sanitized non-empty input matches it.
 */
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
     * True only after loading finishes with no error and no roles. For example, isLoading=false,
     * error=null and roles=[] give true, while any error gives false.
     */
    val isEmpty: Boolean get() = !isLoading && error == null && roles.isEmpty()
}

/** 角色 code 允许的字符集（A-Za-z0-9_），至少一个字符。 */
val ROLE_CODE_RE = Regex("^[A-Za-z0-9_]+\$")

/** 过滤掉不在 [ROLE_CODE_RE] 字符集内的字符。 */
fun sanitizeRoleCode(raw: String): String = raw.filter { it in 'A'..'Z' || it in 'a'..'z' || it in '0'..'9' || it == '_' }
