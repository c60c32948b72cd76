/*
 * Renders the role management screen from a RolesUiState owned by RolesViewModel. RolesScreen
 * collects the model's state and bundles each model method into a RolesActions, while RolesContent
 * reads only the state and actions, so it can run with a hand-built state and no model. Under a
 * fixed toolbar, the body shows one of four views (loading, error, empty or the role list),
 * checked in that order. The edit and delete dialogs are drawn outside that body, whenever
 * editForm or deleteTarget is non-null. Row buttons only hand the role back to the model, and the
 * next state decides what is drawn.
 */
package com.sollato.hdis.feature.roles

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.role.model.ManagedRole

/**
 * 角色管理页：角色列表；工具栏「＋ 新增角色」；行内编辑与删除，删除走确认框（已分配给用户的角色不可删除）。
 */
@Composable
fun RolesScreen(
    modifier: Modifier = Modifier,
    model: RolesViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen stops reading updates while it is in the background.
    val state by model.state.collectAsStateWithLifecycle()
    // Method references hand the model's functions straight through, so RolesContent never depends
    // on the view model type.
    RolesContent(
        state = state,
        actions = RolesActions(
            onAdd = model::onAddClick,
            onEdit = model::onEditClick,
            onDelete = model::onDeleteClick,
            onRetry = model::retry,
            onFormChange = model::onFormChange,
            onSubmitForm = model::submitForm,
            onDismissForm = model::onDismissForm,
            onConfirmDelete = model::confirmDelete,
            onDismissDelete = model::onDismissDelete,
        ),
        modifier = modifier,
    )
}

@Composable
fun RolesContent(
    state: RolesUiState,
    actions: RolesActions,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier
            .fillMaxSize()
            .background(HdisTheme.colors.bgApp),
    ) {
        RolesToolbar(onAdd = actions.onAdd)
        // The order of checks sets priority: with isLoading true and error also set, the spinner
        // is shown; an error hides the empty state.
        when {
            state.isLoading -> HdisLoadingState(Modifier.fillMaxSize())
            state.error != null -> HdisErrorState(state.error, onRetry = actions.onRetry, Modifier.fillMaxSize())
            state.isEmpty -> HdisEmptyState("暂无角色", Modifier.fillMaxSize(), "点右上「新增角色」创建")
            else -> {
                // A failed row action is shown as a banner above the list rather than replacing
                // it, so the roles stay visible and usable.
                state.actionError?.let { ActionBanner(it) }
                LazyColumn(Modifier.fillMaxSize()) {
                    // Keying by id keeps each row's composition tied to its role when a deleted
                    // item drops out; duplicate ids would make LazyColumn fail.
                    items(state.roles, key = { it.id }) { role ->
                        RoleRow(
                            role = role,
                            busy = role.id == state.busyId,
                            onEdit = { actions.onEdit(role) },
                            onDelete = { actions.onDelete(role) },
                        )
                    }
                }
            }
        }
    }

    // Placed after the Column, so the dialog can open over any body branch; if editForm and
    // deleteTarget are both set, both dialogs are composed.
    state.editForm?.let { form ->
        RoleEditDialog(
            form = form,
            isSubmitting = state.isSubmitting,
            error = state.formError,
            onChange = actions.onFormChange,
            onSubmit = actions.onSubmitForm,
            onDismiss = actions.onDismissForm,
        )
    }
    // Only the role's name reaches the dialog; confirmDelete takes no argument.
    state.deleteTarget?.let { target ->
        DeleteRoleDialog(name = target.name, onConfirm = actions.onConfirmDelete, onDismiss = actions.onDismissDelete)
    }
}

@Composable
private fun RolesToolbar(onAdd: () -> Unit) {
    val c = HdisTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .background(c.bgPanel)
            .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text("角色管理", color = c.ink900, style = HdisTheme.typo.h3, fontWeight = FontWeight.SemiBold)
        // clickable sits before padding, so taps on the padded area around the label also trigger
        // onAdd.
        Box(
            Modifier
                .background(c.brand500, HdisTheme.shapes.sm)
                .clickable(onClick = onAdd)
                .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp2),
            contentAlignment = Alignment.TopStart,
        ) {
            Text("＋ 新增角色", color = c.ink0, style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium))
        }
    }
}

@Composable
private fun RoleRow(role: ManagedRole, busy: Boolean, onEdit: () -> Unit, onDelete: () -> Unit) {
    val c = HdisTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .background(c.bgPanel)
            .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
    ) {
        // weight(1f) gives the name all width left after the chips and buttons, which keep their
        // natural size.
        Text(role.name, color = c.ink900, style = HdisTheme.typo.body, modifier = Modifier.weight(1f))
        CodeChip(role.code)
        EnabledChip(role.enabled)
        // Both buttons are disabled while this row is busy, which blocks a second edit or delete
        // on the same role until busyId moves off it.
        TextButton(onClick = onEdit, enabled = !busy) { Text("编辑") }
        // While busy, the delete label switches to the in-progress text instead of disappearing.
        TextButton(onClick = onDelete, enabled = !busy) {
            Text(if (busy) "删除中…" else "删除", color = c.danger500)
        }
    }
}

@Composable
private fun CodeChip(code: String) {
    val c = HdisTheme.colors
    Text(
        code,
        modifier = Modifier
            .background(c.bgSunken, HdisTheme.shapes.sm)
            .padding(horizontal = HdisTheme.spacing.sp2, vertical = HdisTheme.spacing.sp1),
        color = c.ink600,
        style = HdisTheme.typo.micro.copy(fontFamily = HdisTheme.typo.mono.fontFamily),
    )
}

@Composable
private fun EnabledChip(enabled: Boolean) {
    val c = HdisTheme.colors
    // The Triple keeps background, text colour and label chosen together, e.g. enabled false gives
    // ink100, ink500 and 停用.
    val (bg, fg, label) = if (enabled) Triple(c.ok50, c.ok600, "启用") else Triple(c.ink100, c.ink500, "停用")
    Text(
        label,
        modifier = Modifier
            .background(bg, HdisTheme.shapes.full)
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp1),
        color = fg,
        style = HdisTheme.typo.micro,
    )
}

@Composable
private fun ActionBanner(message: String) {
    val c = HdisTheme.colors
    // Full width and danger colours, filling the row above the list.
    Text(
        message,
        modifier = Modifier
            .fillMaxWidth()
            .background(c.danger50, HdisTheme.shapes.sm)
            .padding(HdisTheme.spacing.sp3),
        color = c.danger500,
        style = HdisTheme.typo.caption,
    )
}

@Composable
private fun DeleteRoleDialog(name: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Confirm does not close the dialog by itself; it stays until the model clears deleteTarget. A
    // back press or outside tap goes to onDismiss, like the cancel button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("删除角色") },
        text = { Text("确认删除角色「$name」？已分配给用户的角色不可删除。") },
        confirmButton = { TextButton(onClick = onConfirm) { Text("删除", color = HdisTheme.colors.danger500) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}
