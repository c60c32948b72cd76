/*
 * Draws a role-assignment dialog for one user from an AssignDialogState and a list of ManagedRole,
 * and never changes state itself: toggling, retrying, saving and dismissing all go back to the
 * caller through callbacks. The body shows exactly one of four views: a loading row, a load error
 * with a retry link, an empty-roles notice, or a scrollable checkbox list followed by any submit
 * error. The caller must pass back an updated dialog state for a toggle or a save to appear on
 * screen.
 */
package com.sollato.hdis.feature.roles.userrole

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.role.model.ManagedRole

@Composable
internal fun AssignRolesDialog(
    dialog: AssignDialogState,
    roles: List<ManagedRole>,
    onToggleRole: (String) -> Unit,
    onRetryRoles: () -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = "为「${dialog.user.name}」分配角色",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = {
            when {
                // The branches are tested in order, so loading takes priority over an error and an
                // error over the list; for example, with isLoadingRoles true and loadError set,
                // only the spinner shows.
                dialog.isLoadingRoles -> LoadingRow()
                dialog.loadError != null -> LoadErrorRow(dialog.loadError, onRetryRoles)
                // This branch is reached only when loading has finished without a load error but
                // there are no roles to offer.
                roles.isEmpty() ->
                    Text(
                        text = "暂无可分配角色，请先在「角色管理」新增",
                        color = HdisTheme.colors.ink500,
                        style = HdisTheme.typo.bodySm,
                    )
                else -> {
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp1),
                    ) {
                        // Each row's checked state is computed from selectedRoleIds by role.id, so
                        // rows hold no state of their own; a selected id with no matching entry in
                        // roles gets no row.
                        roles.forEach { role ->
                            RoleCheckRow(
                                role = role,
                                checked = dialog.selectedRoleIds.contains(role.id),
                                onToggle = { onToggleRole(role.id) },
                            )
                        }
                        // The submit error is drawn only in this list branch, so while the
                        // loading, error or empty view is showing, a submit error stays hidden.
                        dialog.submitError?.let { error ->
                            Text(
                                text = error,
                                color = HdisTheme.colors.danger500,
                                style = HdisTheme.typo.caption,
                                modifier = Modifier.padding(top = HdisTheme.spacing.sp2),
                            )
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onSubmit, enabled = dialog.canSubmit) {
                // Only the label depends on isSubmitting; whether the button can be pressed comes
                // solely from canSubmit.
                Text(if (dialog.isSubmitting) "保存中…" else "保存")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
    )
}

@Composable
private fun RoleCheckRow(
    role: ManagedRole,
    checked: Boolean,
    onToggle: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
    ) {
        // The row click and the checkbox both call the same onToggle, and the checkbox's proposed
        // value is ignored, so the caller decides the new selection by role id.
        Checkbox(checked = checked, onCheckedChange = { onToggle() })
        // weight(1f) gives the name all the leftover width, which pushes the code text to the
        // row's trailing edge.
        Text(
            text = role.name,
            style = HdisTheme.typo.body,
            color = HdisTheme.colors.ink900,
            modifier = Modifier.weight(1f),
        )
        Text(
            text = role.code,
            style = HdisTheme.typo.micro.copy(fontFamily = HdisTheme.typo.mono.fontFamily),
            color = HdisTheme.colors.ink500,
        )
    }
}

@Composable
private fun LoadingRow() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        CircularProgressIndicator(color = HdisTheme.colors.brand500)
        Text(
            text = "加载当前角色…",
            color = HdisTheme.colors.ink500,
            style = HdisTheme.typo.bodySm,
        )
    }
}

@Composable
private fun LoadErrorRow(
    message: String,
    onRetry: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
        Text(text = message, color = HdisTheme.colors.danger500, style = HdisTheme.typo.bodySm)
        // Retry is a clickable Box around plain text rather than a button, so its tappable area is
        // only the size of the text.
        Box(modifier = Modifier.clickable(onClick = onRetry)) {
            Text(text = "重试", color = HdisTheme.colors.brand500, style = HdisTheme.typo.bodySm)
        }
    }
}
