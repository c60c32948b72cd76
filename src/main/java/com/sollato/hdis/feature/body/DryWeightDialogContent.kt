/*
 * Renders the dry-weight dialog body as a stateless composable: every shown value comes from the
 * passed SetDryWeightForm, and each edit is reported by handing a copied form to onChange, so the
 * caller owns the state. Patient name and record info are read-only, and only the dry-weight field
 * is editable. Dismiss and submit are forwarded to the caller's callbacks.
 */
package com.sollato.hdis.feature.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 设干体重弹窗内容。
 */
@Composable
fun DryWeightDialogContent(
    form: SetDryWeightForm,
    onChange: (SetDryWeightForm) -> Unit,
    error: String?,
    onDismiss: () -> Unit,
    onSubmit: () -> Unit,
    isSubmitting: Boolean,
) {
    // Fixed 360dp width, with sp4 spacing between all children.
    Column(
        modifier = Modifier.width(360.dp).padding(HdisTheme.spacing.sp6),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "设定干体重",
            style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            color = HdisTheme.colors.ink900,
        )
        // 患者信息（只读）
        Text(
            text = form.patientName,
            style = HdisTheme.typo.body.copy(fontWeight = FontWeight.Medium),
            color = HdisTheme.colors.ink900,
        )
        Text(
            text = form.recordInfo,
            style = HdisTheme.typo.caption,
            color = HdisTheme.colors.ink500,
        )
        // 干体重输入
        HdisNumberField(
            value = form.setDryWeightKg,
            onValueChange = { onChange(form.copy(setDryWeightKg = it)) },
            label = "干体重",
            modifier = Modifier.fillMaxWidth(),
            unit = "kg",
        )
        // 错误提示
        if (error != null) {
            Text(
                text = error,
                style = HdisTheme.typo.caption,
                color = HdisTheme.colors.danger500,
            )
        }
        // 按钮区
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2, Alignment.End),
        ) {
            TextButton(onClick = onDismiss) { Text("取消") }
            TextButton(
                onClick = onSubmit,
                enabled = form.canSubmit && !isSubmitting,
            ) {
                Text(if (isSubmitting) "提交中…" else "提交")
            }
        }
    }
}
