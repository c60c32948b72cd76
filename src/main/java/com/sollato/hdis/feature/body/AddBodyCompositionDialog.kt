/*
 * Shows a dialog form for entering a new body composition measurement, built with Compose. The
 * caller owns the NewBodyCompositionForm. Every field edit builds a copy with one property changed
 * and hands it to onChange, so the dialog only redraws once the caller passes that new form back
 * in. The check node round-trips through label strings: the options are the CheckNode labels, and
 * the chosen label is mapped back to an entry. The preview at the bottom only reads computed
 * properties of the form, and the submit button is enabled only while form.canSubmit is true and
 * isSubmitting is false.
 */
package com.sollato.hdis.feature.body

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.sollato.hdis.core.designsystem.component.HdisDateField
import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisPersonSelectField
import com.sollato.hdis.core.designsystem.component.HdisSelectField
import com.sollato.hdis.core.designsystem.component.HdisTimeField
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.body.CheckNode

/** [CheckNode] 可读标签，供 [HdisSelectField] 选项列表使用。 */
private val NODE_LABELS: List<String> = CheckNode.entries.map { it.label }

/** 由 UI 标签反查 [CheckNode]（找不到回退透析前）。 */
private fun nodeFromLabel(label: String): CheckNode =
    CheckNode.entries.firstOrNull { it.label == label } ?: CheckNode.PreDialysis

/**
 * 新增体成分的表单弹窗。
 *
 * 分区：患者（[HdisPersonSelectField]）→ 检测节点 + 日期 + 时刻 → 测量值
 * （身高/体重/TBW/ECW/OH）。派生指标在底部只读预览。
 * 提交要求 [NewBodyCompositionForm.canSubmit] 为真且不在提交中。
 *
 * @param form 当前表单值。
 * @param isSubmitting true 时提交按钮文案变为「提交中…」并禁用。
 * @param error 错误提示，null 表示无。
 * @param onChoosePatient 点击患者字段时回调。
 * @param onChange 表单增量回调。
 * @param onSubmit 提交回调。
 * @param onDismiss 取消/关闭回调。
 */
@Composable
fun AddBodyCompositionDialog(
    form: NewBodyCompositionForm,
    isSubmitting: Boolean,
    error: String?,
    onChoosePatient: () -> Unit,
    onChange: (NewBodyCompositionForm) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    // A tap outside the dialog, the back action and the cancel button all go to onDismiss.
    // onSubmit receives no arguments, so the caller submits the form it already holds.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = "新增所测体成分") },
        text = {
            AddBodyFormBody(
                form = form,
                error = error,
                onChoosePatient = onChoosePatient,
                onChange = onChange,
            )
        },
        confirmButton = {
            TextButton(
                enabled = form.canSubmit && !isSubmitting,
                onClick = onSubmit,
            ) { Text(if (isSubmitting) "提交中…" else "提交") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
    )
}

/** 弹窗正文：可纵向滚动的表单字段、派生预览与错误提示。 */
@Composable
private fun AddBodyFormBody(
    form: NewBodyCompositionForm,
    error: String?,
    onChoosePatient: () -> Unit,
    onChange: (NewBodyCompositionForm) -> Unit,
) {
    // The scroll state is remembered, so the scroll position survives the recomposition that
    // follows each edit.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        // This field only displays form.patientName and never changes it. Choosing a patient is
        // handed off through onChoosePatient, so a new patient can only appear through a new form
        // from the caller.
        HdisPersonSelectField(
            label = "患者",
            value = form.patientName,
            onClick = onChoosePatient,
        )
        // The info line appears only when patientInfo has non-whitespace content. A blank or
        // whitespace-only string hides the row instead of leaving an empty caption.
        if (form.patientInfo.isNotBlank()) {
            Text(
                text = form.patientInfo,
                color = HdisTheme.colors.ink500,
                style = HdisTheme.typo.caption,
            )
        }

        // Because the options come from the same labels, nodeFromLabel normally finds a match. If
        // two entries shared a label, firstOrNull would always return the first one.
        HdisSelectField(
            label = "检测节点",
            value = form.node.label,
            options = NODE_LABELS,
            searchable = false,
            onValueChange = { onChange(form.copy(node = nodeFromLabel(it))) },
        )

        // Both fields get weight 1f, so the date and the time split the row width equally.
        Row(horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
            HdisDateField(
                label = "检测日期",
                value = form.checkDate,
                onValueChange = { onChange(form.copy(checkDate = it)) },
                modifier = Modifier.weight(1f),
            )
            HdisTimeField(
                label = "时刻",
                value = form.checkClock,
                onValueChange = { onChange(form.copy(checkClock = it)) },
                modifier = Modifier.weight(1f),
            )
        }

        // Only height passes allowDecimal = false. Weight and the three water fields use the
        // HdisNumberField default.
        HdisNumberField(
            label = "身高",
            value = form.heightCm,
            onValueChange = { onChange(form.copy(heightCm = it)) },
            unit = "cm",
            allowDecimal = false,
        )
        HdisNumberField(
            label = "体重",
            value = form.weightKg,
            onValueChange = { onChange(form.copy(weightKg = it)) },
            unit = "kg",
        )
        HdisNumberField(
            label = "总体水 TBW",
            value = form.totalBodyWaterL,
            onValueChange = { onChange(form.copy(totalBodyWaterL = it)) },
            unit = "L",
        )
        HdisNumberField(
            label = "细胞外水 ECW",
            value = form.extracellularWaterL,
            onValueChange = { onChange(form.copy(extracellularWaterL = it)) },
            unit = "L",
        )
        // 过多水分可为负值
        HdisNumberField(
            label = "过多水分 OH",
            value = form.excessWaterL,
            onValueChange = { onChange(form.copy(excessWaterL = it)) },
            unit = "L",
            allowNegative = true,
        )

        // The preview takes the whole form, so its values are read again on every recomposition
        // and always reflect the latest edit.
        DerivedPreview(form = form)

        // A null error shows nothing. Any non-null string, even an empty one, adds a
        // danger-coloured caption.
        if (error != null) {
            Text(
                text = error,
                color = HdisTheme.colors.danger500,
                style = HdisTheme.typo.caption,
            )
        }
    }
}

/**
 * 派生指标只读预览。直接展示 [NewBodyCompositionForm] 的计算属性。
 */
@Composable
private fun DerivedPreview(form: NewBodyCompositionForm) {
    val colors = HdisTheme.colors
    // The background is applied before the padding, so the sunken fill and rounded shape also
    // cover the padded area around the rows.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bgSunken, HdisTheme.shapes.md)
            .padding(HdisTheme.spacing.sp4),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
    ) {
        // The ratio and the dry weight are shown exactly as the form's preview strings; no
        // formatting happens here.
        DerivedRow(label = "细胞外水比率", value = form.ecwRatioPreview)
        DerivedRow(label = "推荐干体重", value = form.recommendedDryWeightPreview)
        Text(
            text = "由测量值自动计算",
            color = colors.ink400,
            style = HdisTheme.typo.caption,
        )
    }
}

/** 预览行：左侧标签，右侧数值。 */
@Composable
private fun DerivedRow(label: String, value: String) {
    val colors = HdisTheme.colors
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, color = colors.ink500, style = HdisTheme.typo.bodySm)
        // The weighted spacer takes all remaining width, which pushes the value to the right edge
        // whatever the label's length.
        Spacer(Modifier.weight(1f))
        Text(
            text = value,
            color = colors.ink700,
            fontWeight = FontWeight.Medium,
            style = HdisTheme.typo.bodySm,
        )
    }
}
