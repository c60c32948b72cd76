package com.sollato.hdis.feature.roles

import com.sollato.hdis.domain.role.model.ManagedRole

/** 角色管理操作回调捆包。 */
data class RolesActions(
    val onAdd: () -> Unit = {},
    val onEdit: (ManagedRole) -> Unit = {},
    val onDelete: (ManagedRole) -> Unit = {},
    val onRetry: () -> Unit = {},
    val onFormChange: (RoleForm) -> Unit = {},
    val onSubmitForm: () -> Unit = {},
    val onDismissForm: () -> Unit = {},
    val onConfirmDelete: () -> Unit = {},
    val onDismissDelete: () -> Unit = {},
)
