/*
 * Renders a modal for creating or editing a consumable or drug record, driven entirely by the
 * immutable form value passed in. Every edit calls onChange with a copied form, so the caller owns
 * the state and must pass the updated form back for the change to appear. Saving is enabled by
 * form.canSave, and FormDialog shows the saving state and any error. Dose fields appear only while
 * allowSplit is on.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 耗材/药品新增/编辑弹窗。
 *
 * - 分 3 段：基本信息、包装与拆零、医保。
 * - 包装 2 档：入库单位 → 发药单位，中间"换算"；允许拆零时额外"剂量单位 + 每发药单位含量"。
 * - 编码只在新增时可编辑。
 */
@Suppress("LongParameterList")
@Composable
fun ConsumableEditDialog(
    form: ConsumableForm,
    units: List<String>,
    ybLevels: List<String>,
    onChange: (ConsumableForm) -> Unit,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
    saving: Boolean,
    error: String?,
) {
    FormDialog(
        title = if (form.isNew) "新增耗材/药品" else "编辑耗材/药品",
        onDismiss = onDismiss,
        onConfirm = onSave,
        confirmText = "保存",
        confirmEnabled = form.canSave,
        isSaving = saving,
        error = error,
        width = 720.dp,
    ) {
        SectionTitle("基本信息")
        FormRow {
            Box(Modifier.weight(1f)) {
                // The code field is editable only when form.isNew, so existing records keep their
                // code.
                HdisTextField(form.code, { onChange(form.copy(code = it)) }, "编码", enabled = form.isNew)
            }
            Box(Modifier.weight(1f)) { HdisTextField(form.name, { onChange(form.copy(name = it)) }, "名称") }
        }
        FormRow { ConsumableFormRowContent(form, onChange) }
        FormRow { ConsumableEditDialogRowGroupSpec(form, onChange) }
        FormRow { ConsumableEditDialogRowPinyinApproval(form, onChange) }
        ToggleRow("门特项目", form.isMente) { onChange(form.copy(isMente = it)) }

        SectionTitle("包装与拆零")
        // 入库单位 → 发药单位 + 转化比
        FormRow { ConsumableEditRowContent(form, onChange, units) }
        // With stockUnit 盒, convRatio 10 and dispenseUnit 片, this reads "1 盒 = 10 片". Blank parts
        // fall back to placeholders, so the line shows before input is complete.
        val summary = "1 ${form.stockUnit.ifBlank { "入库单位" }} = " +
            "${form.convRatio.ifBlank { "—" }} ${form.dispenseUnit.ifBlank { "发药单位" }}"
        Text(summary, style = HdisTheme.typo.caption, color = HdisTheme.colors.ink400)
        FieldHint(form.convRatioHint)

        ToggleRow("允许拆零", form.allowSplit) { onChange(form.copy(allowSplit = it)) }
        // Turning allowSplit off hides these fields, but their values stay in the form unchanged.
        if (form.allowSplit) {
            FormRow { DoseAndContentRow(form, onChange, units) }
            FieldHint(form.baseContentHint)
        }

        SectionTitle("医保")
        // The call's result is invoked with the FormRow receiver as its argument.
        FormRow { ConsumableEditDialogFormRow(form, onChange, ybLevels)(this) }
    }
}
