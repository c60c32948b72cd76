/*
 * Renders a stateless add/edit dialog for an order template. Each field edit builds a copy of
 * TemplateForm and hands it to onChange, so the caller keeps the form state and must pass the
 * updated form back in. Saving, dismissal, the canSave and saving flags and errorMessage are all
 * passed straight through to FormDialog.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 新增/编辑医嘱对话框；编码只在新增时可改。 */
@Composable
fun OrderTemplateEditDialog(
    form: TemplateForm,
    onChange: (TemplateForm) -> Unit,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
    saving: Boolean,
    errorMessage: String?,
) {
    // isNew picks the title here, the code field's enabled state and the hint text below, so all
    // three switch together.
    val title = if (form.isNew) "新增医嘱" else "编辑医嘱"
    val canSave = form.canSave
    FormDialog(
        title, onDismiss, onSave, "保存",
        canSave, saving, errorMessage, width = 560.dp,
    ) {
        SectionTitle("医嘱信息")
        FormRow {
            Box(Modifier.weight(1f)) {
                HdisTextField(
                    value = form.code,
                    onValueChange = { onChange(form.copy(code = it)) },
                    label = "医嘱编码",
                    enabled = form.isNew,
                )
            }
            Box(Modifier.weight(1f)) {
                HdisTextField(
                    value = form.name,
                    onValueChange = { onChange(form.copy(name = it)) },
                    label = "医嘱名称",
                )
            }
        }
        FormRow {
            Box(Modifier.weight(1f)) {
                HdisTextField(
                    value = form.pinyin,
                    onValueChange = { onChange(form.copy(pinyin = it)) },
                    label = "拼音码",
                )
            }
            // 空占位，保持与上一行等宽
            Box(Modifier.weight(1f))
        }
        // The hint depends on isNew, because charge items can only be bound after the template has
        // been saved.
        Text(
            text = if (form.isNew) {
                "保存后在右侧「收费项目列表」用「添加绑定」为该医嘱配置收费项目。"
            } else {
                "仅改名称/拼音，已绑定的收费项目不受影响。"
            },
            color = HdisTheme.colors.ink400,
            style = HdisTheme.typo.caption,
        )
    }
}
