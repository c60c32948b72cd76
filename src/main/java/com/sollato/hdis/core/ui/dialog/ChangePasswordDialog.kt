/*
 * Shows a password-change dialog in which the three field values live in local state, while the
 * caller owns the submitting flag and the server error text. The confirm button passes the old and
 * new values to onSubmit. The caller is expected to flip submitting and later supply an error or
 * close the dialog.
 */
package com.sollato.hdis.core.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisPrimaryButton
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 修改密码弹窗：原密码、新密码、确认新密码。三项都填且两次新密码一致时才可提交；
 * 提交中不可重复提交也不可关闭。[error] 为服务端返回的错误文案。
 */
@Composable
fun ChangePasswordDialog(
    submitting: Boolean,
    error: String?,
    onSubmit: (old: String, new: String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The state is remembered without keys, so it survives recomposition and resets only when the
    // dialog leaves composition. Nothing clears it after a failed submit.
    var old by remember { mutableStateOf("") }
    var new by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    // The mismatch shows only once confirm has text: new abc with confirm ab is flagged, but an
    // empty confirm is not.
    val mismatch = confirm.isNotEmpty() && new != confirm
    // isNotBlank rejects whitespace-only entries, but the values are sent as typed, including any
    // spaces.
    val canSubmit = old.isNotBlank() && new.isNotBlank() && confirm.isNotBlank() && new == confirm && !submitting

    // While submitting, taps outside the dialog and back presses do nothing.
    AlertDialog(
        onDismissRequest = { if (!submitting) onDismiss() },
        title = { Text("修改密码", style = HdisTheme.typo.h4) },
        text = {
            Column(
                modifier = Modifier.width(360.dp),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
            ) {
                HdisTextField(value = old, onValueChange = { old = it }, label = "原密码", enabled = !submitting, masked = true)
                HdisTextField(value = new, onValueChange = { new = it }, label = "新密码", enabled = !submitting, masked = true)
                HdisTextField(
                    value = confirm,
                    onValueChange = { confirm = it },
                    label = "确认新密码",
                    enabled = !submitting,
                    masked = true,
                    isError = mismatch,
                    supportingText = if (mismatch) "两次输入的新密码不一致" else null,
                )
                if (error != null) {
                    Text(error, style = HdisTheme.typo.bodySm, color = HdisTheme.colors.danger500)
                }
            }
        },
        confirmButton = {
            HdisPrimaryButton(
                text = if (submitting) "提交中…" else "确定",
                onClick = { onSubmit(old, new) },
                enabled = canSubmit,
                loading = submitting,
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !submitting) { Text("取消") }
        },
    )
}
