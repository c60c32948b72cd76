package com.sollato.hdis.feature.basicdata

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.Consumable

/**
 * This dialog holds no state of its own. Every edit is sent to onChange as a copy of form, and the
 * caller must pass the updated form back in for it to appear.
 */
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

    val consumableOptions = remember(consumables) { consumables.map { it.dropdownOption() } }
    // This is null when the form's code matches no consumable in the list, for example when the
    // list has not loaded yet.
    val currentConsumable = consumables.firstOrNull { it.code == form.consumableCode }

    val title = if (form.isNew) "新增批次" else "编辑批次"
    val confirmLabel = "保存"

    // Save is enabled only when form.canSave is true.
    FormDialog(
        title = title,
        onDismiss = onDismiss,
        onConfirm = onSave,
        confirmLabel = confirmLabel,
        confirmEnabled = form.canSave,
        isBusy = isBusy,
        footnote = footnote,
        width = 720.dp,
    ) {
        SectionTitle("归属耗材")
        FormRow {
            // The index maps back into consumables by position, so options must keep the same
            // order as the list. An unknown code shows as the raw code, and an out-of-range index
            // changes nothing.
            HdisDropdownField(
                label = "所属耗材",
                required = true,
                options = consumableOptions,
                value = currentConsumable?.dropdownOption() ?: form.consumableCode,
                onSelected = { idx -> consumables.getOrNull(idx)?.let { c -> onChange(form.copy(consumableCode = c.code)) } },
                modifier = Modifier.weight(1f),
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
            FormRow {
                // This field is disabled and has a no-op change handler, so it is display only.
                // The hint text replaces a blank value on screen, but form.inventoryCode itself
                // stays blank.
                HdisField(
                    label = "库存编码",
                    value = form.inventoryCode.ifBlank { "（由系统根据耗材编号自动生成，无需填写）" },
                    onValueChange = {},
                    enabled = false,
                    modifier = Modifier.weight(1f),
                )
                HdisField(
                    label = "批次号",
                    value = form.batchNo.ifBlank { "（由系统生成）" },
                    onValueChange = {},
                    enabled = false,
                    modifier = Modifier.weight(1f),
                )
            }
        } else {
            FormRow {
                // The batch number can be edited only for an existing batch. Its error shows only
                // after form.touched, so an untouched form stays quiet even when invalid.
                HdisField(
                    label = "批次号",
                    required = true,
                    value = form.batchNo,
                    onValueChange = { onChange(form.copy(batchNo = it)) },
                    placeholder = "必填，单耗材下唯一",
                    error = form.touched && form.batchNoError != null,
                    supportingText = form.batchNoError,
                    modifier = Modifier.weight(1f),
                )
            }
        }
        FormRow {
            HdisField(
                label = "备注",
                value = form.remark,
                onValueChange = { onChange(form.copy(remark = it)) },
                placeholder = "可选",
                modifier = Modifier.weight(1f),
            )
        }

        SectionTitle("价格与库存")
        FormRow {
            HdisField(
                label = "进货价（元）",
                required = true,
                value = form.purchasePrice,
                onValueChange = { onChange(form.copy(purchasePrice = it)) },
                placeholder = "1 ~ 999999.99，非负",
                error = form.touched && form.purchasePriceError != null,
                supportingText = form.purchasePriceError,
                modifier = Modifier.weight(1f),
            )
            HdisField(
                label = "零售价（元）",
                required = true,
                value = form.retailPrice,
                onValueChange = { onChange(form.copy(retailPrice = it)) },
                placeholder = "≥ 进货价，≤ 999999.99",
                error = form.touched && form.retailPriceError != null,
                supportingText = form.retailPriceError,
                modifier = Modifier.weight(1f),
            )
            HdisField(
                label = "可用数量",
                required = true,
                value = form.availableQty,
                onValueChange = { onChange(form.copy(availableQty = it)) },
                placeholder = "0 ~ 999999，整数",
                error = form.touched && form.availableQtyError != null,
                supportingText = form.availableQtyError,
                modifier = Modifier.weight(1f),
            )
        }
        Text(
            "购入价、零售价、数量必填；价格范围 0–1000000。",
            color = HdisTheme.colors.ink400,
            style = HdisTheme.typo.caption,
        )
        FieldHint(form.priceHint)
        FieldHint(form.availableHint)

        SectionTitle("效期与状态")
        FormRow {
            DatePickerField(
                label = "有效期",
                value = form.validExpire,
                onValueChange = { onChange(form.copy(validExpire = it)) },
                modifier = Modifier.weight(1f),
            )
            // An index outside CollectionMark.all stores an empty string rather than throwing. The
            // same applies to the ybLevels dropdown.
            HdisDropdownField(
                label = "集采标识",
                options = CollectionMark.all,
                value = form.collectionMark,
                onSelected = { idx -> onChange(form.copy(collectionMark = CollectionMark.all.getOrElse(idx) { "" })) },
                modifier = Modifier.weight(1f),
            )
        }
        FormRow {
            HdisDropdownField(
                label = "医保收费等级",
                options = ybLevels,
                value = form.ybChargeLevel,
                onSelected = { idx -> onChange(form.copy(ybChargeLevel = ybLevels.getOrElse(idx) { "" })) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}
