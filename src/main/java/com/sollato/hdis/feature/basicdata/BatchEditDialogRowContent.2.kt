package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.component.HdisNumberField

/** Row of the batch edit dialog with purchase price, retail price and available quantity. */
class BatchEditDialogRowContent(
    private val form: BatchForm,
    private val onChange: (BatchForm) -> Unit,
) {
    /**
     * Must be called inside a Row for the weights to apply. Nothing is stored here: each edit
     * sends a copied form, and a field changes only once the caller passes that form back.
     */
    @Composable
    fun RowScope.FormRow() {
        // All three boxes have weight 1f, so each field takes a third of the row width.
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            HdisNumberField(
                value = form.purchasePrice,
                onValueChange = { v -> onChange(form.copy(purchasePrice = v)) },
                label = "进价",
                error = form.purchasePriceError,
                allowDecimal = true,
            )
        }
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            HdisNumberField(
                value = form.retailPrice,
                onValueChange = { v -> onChange(form.copy(retailPrice = v)) },
                label = "零售价",
                error = form.retailPriceError,
                allowDecimal = true,
            )
        }
        // Unlike the prices, quantity takes whole numbers only.
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Available quantity can only be entered for a new batch
            HdisNumberField(
                value = form.available,
                onValueChange = { v -> onChange(form.copy(available = v)) },
                label = if (form.isNew) "期初数量" else "实物在库（只读）",
                error = form.availableError,
                enabled = form.isNew,
                allowDecimal = false,
            )
        }
    }
}
