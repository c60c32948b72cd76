package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisSelectField

/**
 * Only callable inside a Row; the two equal weights split the row's width in half.
 */
@Composable
internal fun RowScope.DoseAndContentRow(
    form: ConsumableForm,
    onChange: (ConsumableForm) -> Unit,
    units: List<String>
) {
    Box(
        modifier = Modifier.weight(1f),
        contentAlignment = Alignment.TopStart
    ) {
        // Edits go out as a copied form, so the caller must store it or the field keeps showing
        // the old value.
        HdisSelectField(
            value = form.doseUnit,
            onValueChange = { onChange(form.copy(doseUnit = it)) },
            label = "剂量单位",
            options = units
        )
    }
    Box(
        modifier = Modifier.weight(1f),
        contentAlignment = Alignment.TopStart
    ) {
        // The error flag comes from the form, not from local validation.
        HdisNumberField(
            value = form.baseContent,
            onValueChange = { onChange(form.copy(baseContent = it)) },
            label = "每发药单位含量",
            allowNegative = false,
            isError = form.baseContentInvalid
        )
    }
}
