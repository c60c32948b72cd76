package com.sollato.hdis.feature.roles.roleperm

import com.sollato.hdis.domain.role.model.ManagedRole

/**
 * 外部注入的事件回调。
 */
data class RolePermsActions(
    val onQueryChange: (String) -> Unit = {},
    val onRetry: () -> Unit = {},
    val onConfigureClick: (ManagedRole) -> Unit = {},
    val onTogglePermission: (String) -> Unit = {},
    val onRetryPermissions: () -> Unit = {},
    val onSubmit: () -> Unit = {},
    val onDismiss: () -> Unit = {},
)
