/*
 * Holds one role's permission dialog state across loading, selection and submitting.
 */
package com.sollato.hdis.feature.roles.roleperm

import com.sollato.hdis.domain.role.model.ManagedRole

/**
 * 权限配置对话框状态。
 */
data class PermDialogState(
    val role: ManagedRole,
    val isLoadingPerms: Boolean = true,
    val loadError: String? = null,
    val selectedPermIds: Set<String> = emptySet(),
    val isSubmitting: Boolean = false,
    val submitError: String? = null,
) {
    /**
     * False while loading, after a load error or during a submit; a submitError or an empty
     * selection does not block it.
     */
    val canSubmit: Boolean
        get() = !isLoadingPerms && loadError == null && !isSubmitting
}
