/*
 * Renders two rows of a batch edit form, each splitting a Compose row into equal-weight boxes that
 * each hold one field. Neither part keeps state: every edit builds a new BatchForm with copy,
 * changing one field, and hands it to onChange, so the caller must store that form and recompose
 * for typed input to appear. The extension function shows stock code, batch number and lot number,
 * while the class holds a form and callback and exposes FormRow for prices and quantity.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisTextField

/**
 * Every Box has weight 1f, so the three fields share the row width equally; a 600 dp row gives
 * each 200 dp.
 */
@Composable
internal fun RowScope.BatchEditDialogRowContent(
    form: BatchForm,
    onChange: (BatchForm) -> Unit,
) {
    // Only the lot number is editable; the other two fields ignore input.
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        HdisTextField(
            value = form.stockCode,
            onValueChange = {},
            label = "库存编码",
            enabled = false,
        )
    }
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        HdisTextField(
            value = form.batchNo,
            onValueChange = {},
            label = "批次号",
            enabled = false,
        )
    }
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        // The required hint shows while lotNo is blank, including whitespace-only text, and
        // disappears once a non-space character is typed.
        HdisTextField(
            value = form.lotNo,
            onValueChange = { onChange(form.copy(lotNo = it)) },
            label = "生产批号（厂家批号）",
            supportingText = if (form.lotNo.isBlank()) "必填" else null,
        )
    }
}

/** Row of the batch edit dialog with purchase price, retail price and available quantity. */
class BatchEditDialogRowContent(
    private val form: BatchForm,
    private val onChange: (BatchForm) -> Unit,
) {
    /**
     * As a member extension, FormRow needs both this instance and a RowScope as receivers, for
     * example with(instance) { FormRow() } inside a Row.
     */
    @Composable
    fun RowScope.FormRow() {
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Error flags are read from the form as given, not computed here; both price fields
            // accept decimals.
            HdisNumberField(
                value = form.purchasePrice,
                onValueChange = { v -> onChange(form.copy(purchasePrice = v)) },
                label = "进价",
                isError = form.purchasePriceError,
                allowDecimal = true,
            )
        }
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            HdisNumberField(
                value = form.retailPrice,
                onValueChange = { v -> onChange(form.copy(retailPrice = v)) },
                label = "零售价",
                isError = form.retailPriceError,
                allowDecimal = true,
            )
        }
        // For an existing batch the field is disabled and relabelled, and allowDecimal false keeps
        // the quantity whole.
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Available quantity can only be entered for a new batch
            HdisNumberField(
                value = form.available,
                onValueChange = { v -> onChange(form.copy(available = v)) },
                label = if (form.isNew) "期初数量" else "实物在库（只读）",
                isError = form.availableError,
                enabled = form.isNew,
                allowDecimal = false,
            )
        }
    }
}
