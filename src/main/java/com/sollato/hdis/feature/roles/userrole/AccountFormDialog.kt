/*
 * Draws the account create/edit dialog without holding any state of its own: values arrive as an
 * AccountForm plus flags, and every field edit is sent back through onChange as a copy of the form
 * with one property changed. AccountFormDialog builds the outer dialog, picks the secondary action
 * by mode (save draft when creating, request delete when editing) and hands the fields to
 * AccountFormBody. When editing with showDelete set, DeleteAccountConfirmDialog is composed
 * alongside the form dialog. Both dialogs read the same isSubmitting flag, so their confirm
 * actions lock together while a request runs.
 */
package com.sollato.hdis.feature.roles.userrole

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 账号表单弹窗 —— 新建（[isEdit]=false）/ 编辑（true）；编辑态下 [showDelete] 为 true 时叠加删除二次确认。
 *
 * @param isEdit 是否编辑态（[form] 预填现有值）
 * @param onSubmit 点“创建/保存”
 * @param showDelete 是否处于删除二次确认态
 * @param onRequestDelete 点“删除账号”（仅编辑态），打开二次确认
 * @param onDeleteConfirm 确认删除账号
 * @param onDeleteCancel 取消删除
 */
@Composable
internal fun AccountFormDialog(
    isEdit: Boolean,
    form: AccountForm,
    isSubmitting: Boolean,
    error: String?,
    showDelete: Boolean,
    onChange: (AccountForm) -> Unit = {},
    onSubmit: () -> Unit = {},
    onSaveDraft: () -> Unit = {},
    onRequestDelete: () -> Unit = {},
    onDeleteConfirm: () -> Unit = {},
    onDeleteCancel: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // The confirm slot holds two buttons, the mode-specific action and then submit; the cancel
    // button in the dismiss slot is never disabled, even while submitting.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (!isEdit) {
                // Create mode only: draft saving is blocked during a running request, the same as
                // submit.
                TextButton(onClick = onSaveDraft, enabled = !isSubmitting) { Text(text = "保存草稿") }
            } else {
                // This button does not delete anything; it only calls onRequestDelete, and the
                // confirmation appears only after the caller sets showDelete to true.
                TextButton(onClick = onRequestDelete, enabled = !isSubmitting) {
                    Text(text = "删除账号", color = HdisTheme.colors.danger500)
                }
            }
            TextButton(
                onClick = onSubmit,
                enabled = !isSubmitting && form.canSubmit(isEdit),
            ) {
                // Submit stays disabled while the form's own submit check fails (see
                // AccountForm.canSubmit) or while a request is running.
                Text(text = submitLabel(isEdit = isEdit, isSubmitting = isSubmitting))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(text = "取消") }
        },
        title = {
            Text(
                text = if (isEdit) "编辑账号" else "新建账号",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = { AccountFormBody(isEdit = isEdit, form = form, error = error, onChange = onChange) },
    )

    // 删除二次确认（仅编辑态）
    if (isEdit && showDelete) {
        // The form dialog is not removed while confirming, so cancelling the confirmation returns
        // to the unchanged form; the confirmation message names the account by form.realName.
        DeleteAccountConfirmDialog(
            name = form.realName,
            isSubmitting = isSubmitting,
            onConfirm = onDeleteConfirm,
            onCancel = onDeleteCancel,
        )
    }
}

/**
 * 提交按钮文案：提交中显示进行态。
 */
private fun submitLabel(isEdit: Boolean, isSubmitting: Boolean): String = when {
    // The submitting state is checked before mode, so isEdit=true with isSubmitting=true yields
    // "保存中…" rather than "保存".
    isSubmitting -> when {
        isEdit -> "保存中…"
        else -> "创建中…"
    }
    isEdit -> "保存"
    else -> "创建"
}

/**
 * 表单体：登录名（编辑态不可改）+ 姓名 + 手机号（选填）+ 初始密码/新密码 + 状态（仅编辑态）+ 上次提交的错误。
 */
@Composable
private fun AccountFormBody(
    isEdit: Boolean,
    form: AccountForm,
    error: String?,
    onChange: (AccountForm) -> Unit,
) {
    // Read once here and reused by both error captions below.
    val colors = HdisTheme.colors
    Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        // 字段靠左对齐
        horizontalAlignment = Alignment.Start,
    ) {
        // 登录名：编辑态禁用
        HdisTextField(
            value = form.username,
            onValueChange = { onChange(form.copy(username = it)) },
            label = if (isEdit) "登录名（不可改）" else "登录名",
            enabled = !isEdit,
        )
        // 姓名
        HdisTextField(
            value = form.realName,
            onValueChange = { onChange(form.copy(realName = it)) },
            label = "姓名",
        )
        // 手机号（选填，最多 11 位）
        HdisNumberField(
            value = form.phone,
            onValueChange = { onChange(form.copy(phone = it)) },
            label = "手机号（选填）",
            allowDecimal = false,
            isError = form.phoneError != null,
            maxLength = 11,
        )
        // The same phoneError value also sets isError on the field above, so the red field state
        // and this caption appear and disappear together.
        form.phoneError?.let {
            Text(text = it, color = colors.danger500, style = HdisTheme.typo.caption)
        }
        // 初始密码 / 新密码
        HdisTextField(
            value = form.password,
            onValueChange = { onChange(form.copy(password = it)) },
            label = if (isEdit) "新密码（留空不改）" else "初始密码（留空默认 123456）",
            masked = true,
        )
        // 状态（仅编辑态，分段：启用 / 停用）
        if (isEdit) {
            // Create mode has no status control, so form.enabled is carried through unchanged by
            // the other fields' copy calls.
            StatusField(enabled = form.enabled, onChange = { onChange(form.copy(enabled = it)) })
        }
        // 错误（上次提交）
        if (error != null) {
            // This error comes in separately from form, so editing fields here does not clear it;
            // the caller decides when to reset it.
            Text(
                text = error,
                color = colors.danger500,
                style = HdisTheme.typo.caption,
            )
        }
    }
}

/**
 * Maps the Boolean straight onto two segments, true for enabled and false for disabled, and
 * onSelect forwards the chosen Boolean unchanged.
 */
@Composable
private fun StatusField(
    enabled: Boolean,
    onChange: (Boolean) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
        Text(text = "状态", color = HdisTheme.colors.ink500, style = HdisTheme.typo.bodySm)
        HdisSegmentedPicker(
            options = listOf(
                SegmentOption(true, "启用"),
                SegmentOption(false, "停用"),
            ),
            selected = enabled,
            onSelect = onChange,
        )
    }
}

/**
 * Tapping outside or pressing back calls onCancel, the same as the cancel button, which stays
 * enabled during submission.
 */
@Composable
private fun DeleteAccountConfirmDialog(
    name: String,
    isSubmitting: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = !isSubmitting) {
                // Only this button is disabled while submitting, and its label switches to the
                // in-progress text at the same time.
                Text(text = if (isSubmitting) "删除中…" else "删除")
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) { Text(text = "取消") }
        },
        title = {
            Text(
                text = "删除账号",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = {
            Text(
                text = "确认删除「$name」的账号？删除后该账号不再显示、也无法登录。",
                style = HdisTheme.typo.body,
            )
        },
    )
}
