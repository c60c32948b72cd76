/*
 * Renders one batch-form row as two equal-width cells: a consumable dropdown and a read-only name.
 * A pick is reported through onChange as a copy of the form filled in from the chosen consumable.
 * The name cell shows that value only once the caller passes the new form back.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.component.HdisSelectField
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.domain.catalog.model.Consumable

/** 一行耗材：所属耗材下拉 + 名称（只读，随所属变化）。 */
@Composable
internal fun RowScope.BatchEditConsumableRow(
    form: BatchForm,
    selectedLabel: String,
    options: List<String>,
    consumables: List<Consumable>,
    labelOf: (Consumable) -> String,
    onChange: (BatchForm) -> Unit,
) {
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        // Only new batches can change their consumable. A picked label that matches no consumable
        // sends no change, and if labels repeat, the first match wins.
        HdisSelectField(
            label = "所属耗材",
            value = selectedLabel,
            options = options,
            onValueChange = { picked ->
                consumables.firstOrNull { labelOf(it) == picked }?.let { c ->
                    onChange(form.copy(consumableCode = c.code, name = c.name, spec = c.spec, factory = c.factory))
                }
            },
            enabled = form.isNew,
        )
    }
    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
        HdisTextField(value = form.name, onValueChange = {}, label = "名称", enabled = false)
    }
}
