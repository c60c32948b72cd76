/*
 * Renders a modal dialog for choosing which permissions a role holds. AssignPermsDialog wraps
 * AssignPermsBody in an AlertDialog whose save button follows the dialog state. The body shows
 * exactly one of four views: loading, load error, empty, or a scrollable list of PermCheckRow
 * entries. Each row reports a toggle by permission id through onTogglePermission and reads its
 * checked state back from selectedPermIds, so the selection lives in the caller's state and not in
 * this code.
 */
package com.sollato.hdis.feature.roles.roleperm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.permission.model.ManagedPermission

/**
 * “为角色配置权限”对话框 — 一组可滚动复选框列表，用户勾选确定角色持有的权限点。
 *
 * 加载态 / 加载错误 / 空态 各自渲染；点击整行或复选框都会切换该权限。
 */
@Composable
internal fun AssignPermsDialog(
    dialog: PermDialogState,
    permissions: List<ManagedPermission>,
    onTogglePermission: (String) -> Unit,
    onRetryPermissions: () -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onSubmit, enabled = dialog.canSubmit) {
                // Only the label reacts to isSubmitting here; whether the button can be pressed
                // comes entirely from canSubmit.
                Text(if (dialog.isSubmitting) "保存中…" else "保存")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
        title = {
            Text(
                "为「${dialog.role.name}」配置权限",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = { AssignPermsBody(dialog, permissions, onTogglePermission, onRetryPermissions) },
    )
}

@Composable
private fun AssignPermsBody(
    state: PermDialogState,
    permissions: List<com.sollato.hdis.domain.permission.model.ManagedPermission>,
    onTogglePermission: (String) -> Unit,
    onRetry: () -> Unit,
) {
    val colors = HdisTheme.colors
    // Branch order matters: loading wins over an error, and an error wins over an empty list. So
    // the list is hidden while loading or after a failed load, even if permissions is non-empty.
    when {
        state.isLoadingPerms -> LoadingRow()
        // The null check in the condition above is what makes the non-null assertion hold on this
        // path.
        state.loadError != null -> LoadErrorRow(state.loadError!!, onRetry)
        permissions.isEmpty() -> Text(
            text = "暂无可分配权限",
            style = HdisTheme.typo.bodySm,
            color = colors.ink500,
        )
        else -> Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp1),
            horizontalAlignment = Alignment.Start,
        ) {
            permissions.forEach { perm ->
                val onToggle = remember(perm, onTogglePermission) { { onTogglePermission(perm.id) } }
                // Matching is by id only. Selected ids with no entry in permissions get no row.
                val contains = state.selectedPermIds.contains(perm.id)
                PermCheckRow(
                    permission = perm,
                    checked = contains,
                    onToggle = onToggle,
                )
            }
            // This text is only reachable in the list branch, so a submit error is not shown while
            // loading, after a load error, or when the list is empty. Inside the scroll column it
            // scrolls with the rows.
            state.submitError?.let {
                Text(
                    text = it,
                    style = HdisTheme.typo.caption,
                    color = colors.danger500,
                    modifier = Modifier.padding(top = HdisTheme.spacing.sp2),
                )
            }
        }
    }
}

@Composable
private fun PermCheckRow(
    permission: com.sollato.hdis.domain.permission.model.ManagedPermission,
    checked: Boolean,
    onToggle: () -> Unit,
) {
    val colors = HdisTheme.colors
    // Making the whole row clickable lets a tap on the name or code toggle the permission too, not
    // just a tap on the box.
    val modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = onToggle)
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = remember(onToggle) { { onToggle() } },
        )
        Text(
            permission.name,
            modifier = Modifier.weight(1f),
            style = HdisTheme.typo.body,
            color = colors.ink900,
        )
        Text(
            permission.code,
            style = HdisTheme.typo.micro.copy(fontFamily = HdisTheme.typo.mono.fontFamily),
            color = colors.ink500,
        )
    }
}

@Composable
private fun LoadingRow() {
    val colors = HdisTheme.colors
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        CircularProgressIndicator(color = colors.brand500)
        Text(
            "加载当前权限…",
            style = HdisTheme.typo.bodySm,
            color = colors.ink500,
        )
    }
}

@Composable
private fun LoadErrorRow(
    message: String,
    onRetry: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            message,
            style = HdisTheme.typo.bodySm,
            color = HdisTheme.colors.danger500,
        )
        // Retry is a clickable Box around the text rather than a button, so it has no button
        // styling.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.clickable(onClick = onRetry),
        ) {
            Text("重试", style = HdisTheme.typo.bodySm, color = HdisTheme.colors.brand500)
        }
    }
}
