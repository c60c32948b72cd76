/*
 * Lays out three equal-width fields in a row: two dropdowns that pick units from the shared units
 * list, and a whole-number field for the conversion ratio. It keeps no state of its own. Each edit
 * copies the form with one field replaced and passes the copy to onChange, so the caller must feed
 * the new form back before the change shows.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisSelectField

@Composable
internal fun RowScope.ConsumableEditRowContent(
    form: ConsumableForm,
    onChange: (ConsumableForm) -> Unit,
    units: List<String>,
) {
    // weight(1f) on all three boxes splits the row's width equally, so a 300 dp row gives each
    // field 100 dp.
    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        HdisSelectField(
            value = form.stockUnit,
            onValueChange = { onChange(form.copy(stockUnit = it)) },
            label = "入库单位",
            options = units,
        )
    }
    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        HdisSelectField(
            value = form.dispenseUnit,
            onValueChange = { onChange(form.copy(dispenseUnit = it)) },
            label = "发药单位",
            options = units,
        )
    }
    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        // The error flag only mirrors form.convRatioInvalid, because this field does no validation
        // of its own.
        HdisNumberField(
            value = form.convRatio,
            onValueChange = { onChange(form.copy(convRatio = it)) },
            label = "换算",
            allowDecimal = false,
            isError = form.convRatioInvalid,
        )
    }
}
