/*
 * Renders the create/edit dialog for a stock batch from a BatchForm owned by the caller; the row
 * composables receive onChange to report edits, and the dialog keeps no form state of its own.
 * Saving is enabled only while form.canSave holds, isBusy shows saving progress, and footnote
 * appears as the dialog's error text. Sections cover the owning consumable, batch identifiers,
 * price and stock, and expiry and status.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.Consumable

@Composable
fun BatchEditDialog(
    form: BatchForm,
    consumables: List<Consumable>,
    ybLevels: List<String>,
    onChange: (BatchForm) -> Unit,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
    isBusy: Boolean,
    footnote: String?,
) {
    // 下拉选项展示「名称（编码）」，耗材列表变化时重算选项。
    fun Consumable.dropdownOption(): String = "$name（$code）"

    // Options are rebuilt only when the consumables argument changes, and they keep that list's
    // order.
    val consumableOptions = remember(consumables) { consumables.map { it.dropdownOption() } }
    // Null when form.consumableCode matches no listed consumable (for example, a blank code on a
    // new batch), so the selected label below falls back to the raw code.
    val currentConsumable = consumables.firstOrNull { it.code == form.consumableCode }

    val title = if (form.isNew) "新增批次" else "编辑批次"
    val confirmLabel = "保存"
    val priceRow = BatchEditDialogRowContent(form, onChange)

    FormDialog(
        title = title,
        onDismiss = onDismiss,
        onConfirm = onSave,
        confirmText = confirmLabel,
        confirmEnabled = form.canSave,
        isSaving = isBusy,
        error = footnote,
        width = 720.dp,
    ) {
        SectionTitle("归属耗材")
        FormRow {
            BatchEditConsumableRow(
                form = form,
                selectedLabel = currentConsumable?.dropdownOption() ?: form.consumableCode,
                options = consumableOptions,
                consumables = consumables,
                labelOf = { it.dropdownOption() },
                onChange = onChange,
            )
        }

        SectionTitle("批次标识")
        // 新增时库存编码、批次号由系统在保存时生成。
        if (form.isNew) {
            Text(
                "库存编码、批次号将在保存时由系统自动生成（无需填写）",
                color = HdisTheme.colors.ink400,
                style = HdisTheme.typo.caption,
            )
        }
        FormRow { BatchEditDialogRowContent(form, onChange) }
        FormRow { with(FormRowContent(form, onChange)) { invoke() } }

        SectionTitle("价格与库存")
        FormRow { with(priceRow) { FormRow() } }
        Text(
            "购入价、零售价、数量必填；价格范围 0–1000000。",
            color = HdisTheme.colors.ink400,
            style = HdisTheme.typo.caption,
        )
        // The two hints come from the form itself, so validation text updates with every onChange
        // round trip.
        FieldHint(form.priceHint)
        FieldHint(form.availableHint)

        SectionTitle("效期与状态")
        FormRow { ExpiryProduceDateRow(form, onChange) }
        FormRow { YbLevelStatusRow(form, onChange, ybLevels) }
    }
}
