/*
 * Shows a searchable list of user accounts, each with its own role assignment, plus a dialog to
 * create or edit accounts, all driven by UserRolesViewModel. UserRolesScreen collects the model's
 * state, turns each one-shot event into a toast, and wraps the model's handlers in a
 * UserRolesActions. It then passes state and actions to the stateless UserRolesContent. That
 * function picks one body: loading, error, empty or the user list. It draws the role dialog
 * whenever state.dialog is non-null and the account dialog whenever state.accountForm is non-null.
 * Tapping a row opens the edit form; the row's own button opens role assignment.
 */
package com.sollato.hdis.feature.roles.userrole

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.event.ObserveAsEvents
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState

@Composable
fun UserRolesScreen(
    modifier: Modifier = Modifier,
    model: UserRolesViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, so the
    // screen stops reading state when it is in the background.
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Events come on a stream separate from state, and each one becomes one short toast with the
    // account name. The when is an expression with no else branch. Adding a new UserRolesEvent
    // subtype therefore stops compiling until it gets a message here.
    ObserveAsEvents(model.events) { event ->
        val msg =
            when (event) {
                is UserRolesEvent.Created -> "已创建账号：${event.name}"
                is UserRolesEvent.Updated -> "已保存：${event.name}"
                is UserRolesEvent.Deleted -> "已删除账号：${event.name}"
            }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
    // Method references bind every callback to this model instance. UserRolesContent sees only
    // state and lambdas, so it can be rendered without a view model.
    UserRolesContent(
        state = state,
        actions =
            UserRolesActions(
                onQueryChange = model::onQueryChange,
                onRetry = model::retry,
                onAssignClick = model::onAssignClick,
                onToggleRole = model::onToggleRole,
                onRetryRoles = model::onRetryRoles,
                onSubmit = model::submit,
                onDismiss = model::onDismiss,
                onOpenCreateAccount = model::onOpenCreateAccount,
                onOpenEditAccount = model::onOpenEditAccount,
                onAccountFormChange = model::onAccountFormChange,
                onSubmitAccount = model::submitAccount,
                onDismissAccount = model::onDismissAccount,
                onRequestDeleteAccount = model::onRequestDeleteAccount,
                onConfirmDeleteAccount = model::onConfirmDeleteAccount,
                onCancelDeleteAccount = model::onCancelDeleteAccount,
            ),
        modifier = modifier,
    )
}

@Composable
fun UserRolesContent(
    state: UserRolesUiState,
    actions: UserRolesActions,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    Column(modifier = modifier.fillMaxSize().background(colors.bgApp)) {
        UserRolesToolbar(
            query = state.query,
            onQueryChange = actions.onQueryChange,
            onOpenCreateAccount = actions.onOpenCreateAccount,
        )
        // The branches are checked in order: isLoading beats error, and error beats isEmpty. For
        // example, if isLoading is true while an old error is still set, the spinner shows, not
        // the error.
        when {
            state.isLoading -> HdisLoadingState(Modifier.fillMaxSize())
            state.error != null -> HdisErrorState(state.error, actions.onRetry, Modifier.fillMaxSize())
            // The "no users" message depends on state.isEmpty. A search that filters visibleUsers
            // down to nothing reaches UserList instead, which shows its own "no matching users"
            // message.
            state.isEmpty -> HdisEmptyState("暂无用户", Modifier.fillMaxSize(), description = "点右上角「新增账号」创建")
            else ->
                UserList(
                    state.visibleUsers,
                    onOpenEditAccount = actions.onOpenEditAccount,
                    onAssignClick = actions.onAssignClick,
                )
        }
    }

    // Both dialogs are drawn after the Column, not inside it. If dialog and accountForm are both
    // non-null, both dialogs render at once.
    state.dialog?.let { dlg ->
        AssignRolesDialog(
            dialog = dlg,
            roles = state.assignableRoles,
            onToggleRole = actions.onToggleRole,
            onRetryRoles = actions.onRetryRoles,
            onSubmit = actions.onSubmit,
            onDismiss = actions.onDismiss,
        )
    }

    // isEditingAccount picks edit mode over create mode. The delete confirmation shows only while
    // showDeleteConfirm is true.
    state.accountForm?.let { form ->
        AccountFormDialog(
            isEdit = state.isEditingAccount,
            form = form,
            isSubmitting = state.isAccountSubmitting,
            error = state.accountError,
            showDelete = state.showDeleteConfirm,
            onChange = actions.onAccountFormChange,
            onSubmit = actions.onSubmitAccount,
            onRequestDelete = actions.onRequestDeleteAccount,
            onDeleteConfirm = actions.onConfirmDeleteAccount,
            onDeleteCancel = actions.onCancelDeleteAccount,
            onDismiss = actions.onDismissAccount,
        )
    }
}

@Composable
private fun UserList(
    list: List<com.sollato.hdis.domain.userrole.model.UserAccount>,
    onOpenEditAccount: (com.sollato.hdis.domain.userrole.model.UserAccount) -> Unit,
    onAssignClick: (com.sollato.hdis.domain.userrole.model.UserAccount) -> Unit,
) {
    // An empty filtered list returns early, so the LazyColumn below never composes with zero
    // items.
    if (list.isEmpty()) {
        HdisEmptyState("无匹配用户", Modifier.fillMaxSize(), description = "换个关键词试试")
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Keying by id keeps each row's identity across filter changes. Ids must be unique,
        // because LazyColumn throws on a duplicate key.
        items(list, key = { it.id }) { account ->
            // 整行点击编辑资料，独立按钮授权。
            UserRow(
                account,
                onClick = { onOpenEditAccount(account) },
                onAssign = { onAssignClick(account) },
            )
        }
    }
}

@Composable
private fun UserRolesToolbar(
    query: String,
    onQueryChange: (String) -> Unit,
    onOpenCreateAccount: () -> Unit,
) {
    val colors = HdisTheme.colors
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(colors.bgPanel)
                .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        // weight(1f) lets the title take the spare width, which pushes the "new account" button to
        // the trailing edge.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "用户授权",
                style = HdisTheme.typo.h3,
                color = colors.ink900,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f),
            )
            TextButton(onClick = onOpenCreateAccount) { Text("新增账号") }
        }
        HdisTextField(value = query, onValueChange = onQueryChange, placeholder = "搜索姓名 / 账号")
    }
}

@Composable
internal fun UserRow(
    account: com.sollato.hdis.domain.userrole.model.UserAccount,
    onClick: () -> Unit,
    onAssign: () -> Unit,
) {
    val colors = HdisTheme.colors
    // clickable comes before padding, so the whole padded row is the tap target. The assign
    // TextButton handles its own presses, so tapping it does not also open the edit form.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(colors.bgPanel)
                .clickable(onClick = onClick)
                .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
    ) {
        // The weighted column takes the leftover width. The chip and button keep their natural
        // size at the end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp1),
        ) {
            Text(account.name, style = HdisTheme.typo.body, color = colors.ink900)
            Text("@${account.username}", style = HdisTheme.typo.micro, color = colors.ink500)
        }
        // The chip appears only when enabled is false. Enabled accounts show just the name column
        // and the button.
        if (!account.enabled) DisabledChip()
        // 独立「授权」按钮；点主体（onClick）进编辑弹窗。
        TextButton(onClick = onAssign) { Text("授权") }
    }
}

@Composable
private fun DisabledChip() {
    val colors = HdisTheme.colors
    // The pill background is applied before the padding, so the rounded shape covers the padded
    // area around the text.
    Text(
        text = "停用",
        style = HdisTheme.typo.micro,
        color = colors.ink500,
        modifier =
            Modifier
                .background(colors.ink100, HdisTheme.shapes.full)
                .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp1),
    )
}
