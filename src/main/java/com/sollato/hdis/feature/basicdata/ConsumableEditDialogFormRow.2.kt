package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.component.HdisSelectField
import com.sollato.hdis.core.designsystem.component.HdisTextField

// Form row with the medical insurance name, code and level, each taking an equal share of the row.
internal class ConsumableEditDialogFormRow(
    private val form: ConsumableForm,
    private val onChange: (ConsumableForm) -> Unit,
    private val ybLevels: List<String>,
) {

    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        // Modifier.weight is only available inside RowScope, so the caller passes its scope in and
        // it is brought into reach here.
        with(rowScope) {
            // All three boxes weigh 1f, so each gets a third of the row, e.g. 300dp gives 100dp
            // each.
            Box(modifier = Modifier.weight(1f)) {
                // Each edit sends a full copy of form upward and nothing is kept here, so the
                // shown value changes only when the caller passes the new form back.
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
