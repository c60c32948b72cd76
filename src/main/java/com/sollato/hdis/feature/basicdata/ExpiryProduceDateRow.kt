/*
 * Renders a BatchForm's expiry and production dates as two text fields in the caller's Row. Each
 * edit copies the whole form with one field replaced and passes it to onChange, so the caller
 * holds the state and must feed the new form back in.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.component.HdisTextField

// 效期 + 生产日期两列并排：各占 weight(1f)；没有提示文字时，空值显示“必填”。
@Composable
internal fun RowScope.ExpiryProduceDateRow(
  form: BatchForm,
  onChange: (BatchForm) -> Unit,
) {
  Box(Modifier.weight(1f)) {
    // The callback is remembered with form as a key, so it is rebuilt for every new form; a
    // callback that copied an older form would undo other fields' edits.
    HdisTextField(
      value = form.expiry,
      onValueChange = remember(onChange, form) { { v -> onChange(form.copy(expiry = v)) } },
      label = "效期 (yyyy-MM-dd)",
      isError = form.expiryError,
      supportingText = form.expiryHint ?: if (form.expiry.isBlank()) "必填" else null,
    )
  }
  Box(Modifier.weight(1f)) {
    HdisTextField(
      value = form.produceDate,
      onValueChange = remember(onChange, form) { { v -> onChange(form.copy(produceDate = v)) } },
      label = "生产日期 (yyyy-MM-dd)",
      isError = form.produceDateError,
      supportingText = form.produceDateHint ?: if (form.produceDate.isBlank()) "必填" else null,
    )
  }
}
