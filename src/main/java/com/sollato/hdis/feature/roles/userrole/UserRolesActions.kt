/*
 * Groups the callbacks for searching, retrying loads, assigning and toggling roles, and creating,
 * editing or deleting accounts into one value.
 */
package com.sollato.hdis.feature.roles.userrole

import com.sollato.hdis.domain.userrole.model.UserAccount

/**
 * Every callback defaults to a no-op, so a caller can supply only the handlers it needs; as a data
 * class, two instances are equal only when their lambda properties are equal.
 */
data class UserRolesActions(
    val onQueryChange: (String) -> Unit = {},
    val onRetry: () -> Unit = {},
    val onAssignClick: (UserAccount) -> Unit = {},
    val onToggleRole: (String) -> Unit = {},
    val onRetryRoles: () -> Unit = {},
    val onSubmit: () -> Unit = {},
    val onDismiss: () -> Unit = {},
    val onOpenCreateAccount: () -> Unit = {},
    val onOpenEditAccount: (UserAccount) -> Unit = {},
    val onAccountFormChange: (AccountForm) -> Unit = {},
    val onSubmitAccount: () -> Unit = {},
    val onDismissAccount: () -> Unit = {},
    val onRequestDeleteAccount: () -> Unit = {},
    val onConfirmDeleteAccount: () -> Unit = {},
    val onCancelDeleteAccount: () -> Unit = {}
)
