/*
 * Renders one row of a consumable form with a category choice and a factory text field. The row
 * holds no state of its own: each edit copies the passed form, changes one field and hands the
 * copy to onChange, so the caller must store it and pass it back in before the change shows.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.ConsumableCategory

// Category picker and factory field, side by side with equal weight in a form row.
@Composable
internal fun RowScope.ConsumableFormRowContent(form: ConsumableForm, onChange: (ConsumableForm) -> Unit) {
    val cs = HdisTheme.colors
    // Both children use weight(1f), so each gets half the row width.
    Column(modifier = Modifier.weight(1f)) {
        Text(
            "类别",
            modifier = Modifier.padding(bottom = 4.dp),
            color = cs.ink500,
            style = HdisTheme.typo.caption,
        )
        // Only Material and Drug are offered; the picker's selected value is taken from
        // form.category.
        HdisSegmentedPicker(
            options = listOf(
                SegmentOption(ConsumableCategory.Material, "耗材"),
                SegmentOption(ConsumableCategory.Drug, "药品"),
            ),
            selected = form.category,
            onSelect = { onChange(form.copy(category = it)) },
        )
    }
    Box(modifier = Modifier.weight(1f)) {
        // Each typed change copies the form with the new factory text.
        HdisTextField(
            form.factory, { onChange(form.copy(factory = it)) },
            "厂家",
        )
    }
}
