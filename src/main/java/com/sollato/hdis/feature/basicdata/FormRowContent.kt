/*
 * Shows the batch form's spec, factory and supplier as three text fields in one row, and reports
 * each edit by passing the caller a copy of the form with that one field changed; the fields show
 * the new text only after the caller passes that updated form back in.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sollato.hdis.core.designsystem.component.HdisTextField

/** 规格、厂家、供应商输入行，规格为空时提示必填。 */
internal class FormRowContent(
    private val form: BatchForm,
    private val onChange: (BatchForm) -> Unit,
) {
    /**
     * Written as a RowScope extension so Modifier.weight is available, which means it must be
     * called from inside a Row.
     */
    @Composable
    fun RowScope.invoke() {
        // Each of the three boxes has weight 1f, so each takes a third of the row's width.
        Box(modifier = Modifier.weight(1f)) {
            HdisTextField(
                value = form.spec,
                onValueChange = { onChange(form.copy(spec = it)) },
                label = "规格",
                supportingText = if (form.spec.isBlank()) "必填" else null,
            )
        }
        Box(modifier = Modifier.weight(1f)) {
            HdisTextField(
                value = form.factory,
                onValueChange = { onChange(form.copy(factory = it)) },
                label = "厂家",
            )
        }
        Box(modifier = Modifier.weight(1f)) {
            HdisTextField(
                value = form.supplier,
                onValueChange = { onChange(form.copy(supplier = it)) },
                label = "供应商",
            )
        }
    }
}
