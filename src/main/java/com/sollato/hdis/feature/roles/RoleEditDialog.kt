/*
 * Renders a stateless add-or-edit role dialog: it holds no state of its own, and every edit hands
 * a modified copy of the caller's form back through onChange, so the caller must feed the updated
 * form back in for changes to show. Submit and dismiss are only forwarded as callbacks, and the
 * caller supplies the submitting flag and error text.
 */
package com.sollato.hdis.feature.roles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 角色编辑弹窗：新增/编辑共用。
 */
@Composable
fun RoleEditDialog(
    form: RoleForm,
    isSubmitting: Boolean,
    error: String?,
    onChange: (RoleForm) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit
) {
    // form.isEdit decides the title here and also drives the code field, its hint and the switch
    // below.
    val title = if (form.isEdit) "编辑角色" else "新增角色"
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold)) },
        text = {
            val c = HdisTheme.colors
            Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
                // Typed code goes through sanitizeRoleCode before onChange. In edit mode the field
                // is disabled and its hint is dropped, so an existing role's code cannot change
                // here.
                HdisTextField(
                    value = form.code,
                    onValueChange = { onChange(form.copy(code = sanitizeRoleCode(it))) },
                    label = if (form.isEdit) "角色编码（不可改）" else "角色编码（如 NURSE）",
                    enabled = !form.isEdit,
                    supportingText = if (form.isEdit) null else "仅限英文字母、数字、下划线"
                )
                HdisTextField(
                    value = form.name,
                    onValueChange = { onChange(form.copy(name = it)) },
                    label = "角色名称"
                )
                // allowDecimal = false limits the sort value to whole numbers.
                HdisNumberField(
                    value = form.sort,
                    onValueChange = { onChange(form.copy(sort = it)) },
                    label = "排序（小在前）",
                    allowDecimal = false
                )
                // The enabled switch exists only when editing, so a new role keeps whatever
                // enabled value the form already carries.
                if (form.isEdit) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("启用", color = c.ink700, style = HdisTheme.typo.body)
                        Switch(checked = form.enabled, onCheckedChange = { onChange(form.copy(enabled = it)) })
                    }
                }
                // Any error text from the caller appears under the fields; with null nothing is
                // drawn.
                if (error != null) {
                    Text(error, color = c.danger500, style = HdisTheme.typo.caption)
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onSubmit, enabled = form.canSubmit && !isSubmitting) {
                // While isSubmitting is true the label changes and the button is disabled, so
                // repeated taps cannot fire a second submit.
                Text(if (isSubmitting) "提交中…" else "保存")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        }
    )
}
