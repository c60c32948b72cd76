/*
 * Renders a dialog for creating or editing a charge item that keeps no state of its own. Each edit
 * copies the ChargeForm with one field changed and passes it to onChange, so the caller must feed
 * the updated form back in before the change appears. The linked-consumable dropdown shows labels
 * while the form stores codes, so two maps translate between them. The form itself decides whether
 * saving is allowed and what the price hint and error say, while isLoading and errorMessage pass
 * straight through to the dialog.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisSelectField
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 关联耗材下拉中的"不关联"选项。 */
private const val NO_LINK = "（不关联）"

/** 新增/编辑收费项目。 */
@Composable
fun ChargeEditDialog(
    form: ChargeForm,
    linkOptions: List<Pair<String, String>>,
    units: List<String>,
    onChange: (ChargeForm) -> Unit,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
    isLoading: Boolean,
    errorMessage: String?,
) {
    // Each linkOptions pair is read as (code, label); if a code appears twice, toMap keeps the
    // later label.
    val linkLabelByCode = linkOptions.toMap()
    // This reverse map turns a chosen label back into its code; when two codes share a label, the
    // later pair wins.
    val linkCodeByLabel = linkOptions.associate { it.second to it.first }
    // A blank code shows the no-link option. A code missing from linkOptions falls back to its raw
    // text, so a stored code "C9" with no matching option displays "C9".
    val linkDisplay = if (form.linkCode.isBlank()) NO_LINK else linkLabelByCode[form.linkCode] ?: form.linkCode

    // Save is enabled only when form.canSave is true, and isLoading is passed on as the dialog's
    // saving state.
    FormDialog(
        title = if (form.isNew) "新增收费项目" else "编辑收费项目",
        onDismiss = onDismiss,
        onConfirm = onSave,
        confirmText = "保存",
        confirmEnabled = form.canSave,
        isSaving = isLoading,
        error = errorMessage,
        width = 640.dp,
    ) {
        SectionTitle("基本信息")
        FormRow {
            Box(Modifier.weight(1f)) {
                HdisTextField(
                    value = form.code,
                    onValueChange = { onChange(form.copy(code = it)) },
                    label = "项目编码",
                    enabled = form.isNew, // 编辑时编码不可修改
                )
            }
            Box(Modifier.weight(1f)) {
                HdisTextField(
                    value = form.name,
                    onValueChange = { onChange(form.copy(name = it)) },
                    label = "项目名称",
                )
            }
        }
        FormRow {
            Box(Modifier.weight(1f)) {
                HdisSelectField(
                    value = form.unit,
                    onValueChange = { onChange(form.copy(unit = it)) },
                    options = units,
                    label = "单位",
                )
            }
            Box(Modifier.weight(1f)) {
                // The range flag and the hint below come from the form, so this field only
                // displays them.
                HdisNumberField(
                    value = form.price,
                    onValueChange = { onChange(form.copy(price = it)) },
                    label = "单价(元)",
                    allowDecimal = true,
                    isError = form.priceRangeError,
                )
            }
        }
        FieldHint(form.priceHint)
        ToggleRow("默认门特", checked = form.menteDefault, onCheckedChange = { onChange(form.copy(menteDefault = it)) })
        // Picking the no-link entry, or a label not found in the reverse map, stores an empty
        // code, which clears the link.
        HdisSelectField(
            value = linkDisplay,
            onValueChange = { display ->
                val code = if (display == NO_LINK) "" else linkCodeByLabel[display] ?: ""
                onChange(form.copy(linkCode = code))
            },
            options = listOf(NO_LINK) + linkOptions.map { it.second },
            label = "关联耗材",
            modifier = Modifier.fillMaxWidth(),
            isError = false,
        )
        Text(
            text = "关联耗材后，开立此收费项目时需指定耗材批次，金额随批次零售价计算。",
            color = HdisTheme.colors.ink400,
            style = HdisTheme.typo.caption,
        )

        // The three insurance fields pass positional arguments in the same order as the named
        // calls above: value, change handler, label.
        SectionTitle("医保")
        FormRow {
            Box(Modifier.weight(1f)) {
                HdisTextField(form.ybCode, { onChange(form.copy(ybCode = it)) }, "医保编码")
            }
            Box(Modifier.weight(1f)) {
                HdisTextField(form.ybName, { onChange(form.copy(ybName = it)) }, "医保名称")
            }
            Box(Modifier.weight(1f)) {
                HdisTextField(form.ybCategory, { onChange(form.copy(ybCategory = it)) }, "医保类别")
            }
        }
    }
}
