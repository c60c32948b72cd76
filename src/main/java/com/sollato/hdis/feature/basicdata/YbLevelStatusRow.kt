/*
 * Shows a BatchForm's insurance level and status as two select fields in the caller's Row, and
 * sends each choice up through onChange as a copied form.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.component.HdisSelectField

// 医保等级 + 状态两列等分，各占 weight(1f)。
@Composable
internal fun RowScope.YbLevelStatusRow(
  form: BatchForm,
  onChange: (BatchForm) -> Unit,
  ybLevels: List<String>,
) {
  Box(Modifier.weight(1f)) {
    // Level options come from the caller, and the callback is keyed on form so each choice copies
    // the latest form.
    HdisSelectField(
      value = form.ybLevel,
      onValueChange = remember(onChange, form) { { v -> onChange(form.copy(ybLevel = v)) } },
      label = "医保等级",
      options = ybLevels,
    )
  }
  Box(Modifier.weight(1f)) {
    // Status choices are fixed here rather than passed in, and search is turned off.
    HdisSelectField(
      value = form.status,
      onValueChange = remember(onChange, form) { { v -> onChange(form.copy(status = v)) } },
      label = "状态",
      options = listOf("可用", "停用"),
      searchable = false,
    )
  }
}
