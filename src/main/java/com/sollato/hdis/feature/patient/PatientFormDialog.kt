/*
 * Renders the create/edit patient dialog in Compose without holding any form state. The caller
 * owns the NewPatientForm: each field builds a copy of the current form with one property changed
 * and passes it to onFormChange, so the caller must pass the new form back in for the edit to
 * show. PatientFormDialog wraps PatientFormBody in an AlertDialog and gates the submit button on
 * form.canSubmit(isEdit) and isSubmitting. When isEdit and canDelete are both true, a second
 * confirm dialog is composed next to the first; canDelete comes only from the caller.
 */
package com.sollato.hdis.feature.patient

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisDateField
import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.HdisSelectField
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * Sets the phone input limit passed as maxLength to HdisNumberField, and matches the 11-digit rule
 * named in the error hint.
 */
private const val PHONE_LENGTH = 11

/**
 * The dialysis mode choices are fixed here, while the pathway choices come from the caller as
 * pathwayOptions.
 */
private val MODE_OPTIONS = listOf("HD", "HDF", "HD+HP", "HFHD")

@Composable
fun PatientFormDialog(
    isEdit: Boolean,
    form: NewPatientForm,
    pathwayOptions: List<String>,
    isSubmitting: Boolean,
    error: String?,
    canDelete: Boolean,
    onFormChange: (NewPatientForm) -> Unit = {},
    onSubmit: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    onDeleteConfirm: () -> Unit = {},
    onDeleteCancel: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = if (isEdit) "编辑患者" else "新增患者",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = {
            PatientFormBody(
                isEdit = isEdit,
                form = form,
                pathwayOptions = pathwayOptions,
                error = error,
                onFormChange = onFormChange,
            )
        },
        confirmButton = {
            val spacing = HdisTheme.spacing
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.sp2),
            ) {
                // 编辑模式：注销档案此处也保留一个入口（红色描边按钮）
                if (isEdit) {
                    // Only calls onSecondaryAction and deletes nothing itself. It is disabled
                    // while a submit runs, so the two actions cannot overlap.
                    OutlinedButton(
                        onClick = onSecondaryAction,
                        enabled = !isSubmitting,
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = HdisTheme.colors.danger500,
                        ),
                    ) { Text("注销档案") }
                }
                // Both conditions must hold. Blocking on isSubmitting keeps a second tap from
                // sending the form again while a request is in flight.
                Button(
                    onClick = onSubmit,
                    enabled = form.canSubmit(isEdit) && !isSubmitting,
                ) {
                    // The label follows the same isEdit and isSubmitting flags that control the
                    // buttons, so the text changes as soon as submission starts.
                    Text(submitLabel(isEdit, isSubmitting))
                }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
    )

    // 编辑模式下的"注销档案"二次确认
    if (isEdit && canDelete) {
        // This dialog stays up as long as isEdit and canDelete are true. Its buttons only call
        // back, so it closes only after the caller clears canDelete, for example in response to
        // onDeleteCancel.
        DeleteConfirmDialog(
            name = form.name,
            isSubmitting = isSubmitting,
            onConfirm = onDeleteConfirm,
            onCancel = onDeleteCancel,
        )
    }
}

/**
 * Branch order matters: the combined case is checked first. Otherwise an edit in progress would
 * match the plain isSubmitting branch and show the create label. For example, (true, true) gives
 * "保存中…", (false, true) gives "建档中…" and (true, false) gives "保存".
 */
internal fun submitLabel(isEdit: Boolean, isSubmitting: Boolean): String = when {
    isSubmitting && isEdit -> "保存中…"
    isSubmitting -> "建档中…"
    isEdit -> "保存"
    else -> "建档"
}

/** 出生日期辅助文案：有年龄用年龄，无年龄给提示（编辑模式文案不同） */
private fun birthDateHint(isEdit: Boolean, computedAge: Int?): String = when {
    // A known age takes priority in both modes. An age of 42 shows "年龄 42 岁 · 自动计算". The hint only
    // differs by isEdit when computedAge is null.
    computedAge != null -> "年龄 ${computedAge} 岁 · 自动计算"
    isEdit -> "原档案未录出生日期，补录后自动纠正年龄"
    else -> "选出生日期后自动算年龄"
}

/**
 * Every callback copies the form it received in this composition. Two changes made before the
 * caller recomposes would therefore each start from the same old form.
 */
@Composable
internal fun PatientFormBody(
    isEdit: Boolean,
    form: NewPatientForm,
    pathwayOptions: List<String>,
    error: String?,
    onFormChange: (NewPatientForm) -> Unit,
) {
    val spacing = HdisTheme.spacing
    val colors = HdisTheme.colors

    // The scroll state is remembered, so the scroll position survives recomposition while the user
    // types.
    Column(
        // 字段较多，允许纵向滚动
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(spacing.sp3),
    ) {
        // 姓名
        HdisTextField(
            value = form.name,
            onValueChange = { onFormChange(form.copy(name = it)) },
            label = "姓名",
        )

        // 性别
        GenderField(
            gender = form.gender,
            onGenderChange = { onFormChange(form.copy(gender = it)) },
        )

        // 手机号
        PhoneField(
            phone = form.phone,
            isInvalid = form.phone.isNotEmpty() && !form.isPhoneValid(),
            onChange = { onFormChange(form.copy(phone = it)) },
        )

        // 出生日期（驱动年龄，编辑模式下可补录）
        HdisDateField(
            value = form.birthDate,
            onValueChange = { onFormChange(form.copy(birthDate = it)) },
            label = "出生日期",
            supportingText = birthDateHint(isEdit, form.computedAge),
        )

        // 透析模式
        HdisSelectField(
            value = form.mode,
            onValueChange = { onFormChange(form.copy(mode = it)) },
            label = "透析模式",
            options = MODE_OPTIONS,
        )

        // 血管通路（允许为空）
        HdisSelectField(
            value = form.pathway,
            onValueChange = { onFormChange(form.copy(pathway = it)) },
            label = "血管通路（选填）",
            options = pathwayOptions,
        )

        // 干体重（选填）
        HdisNumberField(
            value = form.dryWeightKg,
            onValueChange = { onFormChange(form.copy(dryWeightKg = it)) },
            label = "干体重（选填）",
            unit = "kg",
            allowDecimal = true,
        )

        // 身份证号（选填）
        HdisTextField(
            value = form.idCard,
            onValueChange = { onFormChange(form.copy(idCard = it)) },
            label = if (isEdit) "身份证号（留空不改）" else "身份证号（选填）",
            maxLength = 18,
        )

        // 提交错误提示
        if (error != null) {
            // A null error hides this line. Any non-null text, including an empty string, adds the
            // caption below the last field.
            Text(
                text = error,
                color = colors.danger500,
                style = HdisTheme.typo.caption,
            )
        }
    }
}

/**
 * isInvalid is worked out by the caller as a non-empty phone that fails isPhoneValid. An empty
 * phone therefore shows no error, even though it is not a valid number.
 */
@Composable
private fun PhoneField(
    phone: String,
    isInvalid: Boolean,
    onChange: (String) -> Unit,
) {
    Column {
        HdisNumberField(
            value = phone,
            onValueChange = onChange,
            label = "手机号",
            allowDecimal = false,
            isError = isInvalid,
            maxLength = PHONE_LENGTH,
        )
        // The red hint shows only together with the field's error state, because both read the
        // same flag.
        if (isInvalid) {
            Text(
                // 手机号非法时的红色提示
                text = "手机号格式不正确（11 位中国大陆手机号）",
                modifier = Modifier.padding(start = HdisTheme.spacing.sp4, top = HdisTheme.spacing.sp1),
                color = HdisTheme.colors.danger500,
                style = HdisTheme.typo.caption,
            )
        }
    }
}

@Composable
private fun GenderField(
    gender: String,
    onGenderChange: (String) -> Unit,
) {
    // “性别”标签 + 分段选择
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
        Text(
            text = "性别",
            color = HdisTheme.colors.ink500,
            style = HdisTheme.typo.bodySm,
        )
        // The form stores the segment code ("M" or "F"), not the label shown to the user. The
        // selected state is matched against that code.
        HdisSegmentedPicker(
            options = listOf(SegmentOption("M", "男"), SegmentOption("F", "女")),
            selected = gender,
            onSelect = onGenderChange,
        )
        // Adds 2dp below the picker on top of the column's sp2 gap between children.
        Spacer(modifier = Modifier.height(2.dp))
    }
}

@Composable
private fun DeleteConfirmDialog(
    name: String,
    isSubmitting: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // Tapping outside calls onCancel, the same as the cancel button. The confirm button is
    // disabled and relabelled while a submit runs, but cancel stays enabled.
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text("注销档案") },
        text = {
            Text(
                text = "确认删除「$name」的档案？删除后不再显示在列表中。",
                style = HdisTheme.typo.body,
            )
        },
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                enabled = !isSubmitting,
            ) { Text(if (isSubmitting) "处理中…" else "确认删除") }
        },
        dismissButton = { TextButton(onClick = onCancel) { Text("取消") } },
    )
}
