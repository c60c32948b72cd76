/*
 * Renders two rows of fields for editing a consumable form. Neither function holds state: each
 * field shows a value read from the given ConsumableForm, and every edit copies the form with only
 * that property changed and passes it to onChange. The caller must store the new form and
 * recompose before an edit shows. Both need a row scope, because weight exists only there.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisSelectField
import com.sollato.hdis.core.designsystem.component.HdisTextField

/**
 * Each of the two boxes is weighted 1f, so the dose unit select and the content field each get
 * half of the row width.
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
        // Negative entry is turned off here, while the error state comes from the form's
        // baseContentInvalid flag, not from this field.
        HdisNumberField(
            value = form.baseContent,
            onValueChange = { onChange(form.copy(baseContent = it)) },
            label = "每发药单位含量",
            allowNegative = false,
            isError = form.baseContentInvalid
        )
    }
}

// Form row with the medical insurance name, code and level, each taking an equal share of the row.
internal class ConsumableEditDialogFormRow(
    private val form: ConsumableForm,
    private val onChange: (ConsumableForm) -> Unit,
    private val ybLevels: List<String>,
) {

    /**
     * As an operator invoke, an instance is called like a function with the enclosing RowScope;
     * with(rowScope) makes weight reachable for the three boxes.
     */
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        with(rowScope) {
            Box(modifier = Modifier.weight(1f)) {
                HdisTextField(
                    value = form.ybName,
                    onValueChange = { onChange(form.copy(ybName = it)) },
                    label = "医保名称",
                )
            }
            Box(modifier = Modifier.weight(1f)) {
                HdisTextField(
                    value = form.ybCode,
                    onValueChange = { onChange(form.copy(ybCode = it)) },
                    label = "医保编码",
                )
            }
            Box(modifier = Modifier.weight(1f)) {
                HdisSelectField(
                    value = form.ybLevel,
                    onValueChange = { onChange(form.copy(ybLevel = it)) },
                    label = "医保等级",
                    options = ybLevels,
                )
            }
        }
    }

}
