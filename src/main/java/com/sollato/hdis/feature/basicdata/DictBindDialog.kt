/*
 * Shows a stateless dialog for choosing charge items to bind to a template. It has a search field,
 * one selectable row for each matching item and a quantity stepper on each picked row. All state
 * comes from DictBindState: the query drives filtering, the picked codes drive selection and the
 * confirm button, and the qty map gives quantities. Each user action goes out through a callback
 * keyed by the item's code, so the caller must update DictBindState before the dialog changes on
 * the next recomposition.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisQtyStepper
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.ChargeItem

/** 字典 → 收费项目绑定子面板（FormDialog）。
 *  搜索框 + ChargePickRow（勾选框 + 名称/编码 + 医保目录 + 价格单位 + HdisQtyStepper）。 */
@Composable
fun DictBindDialog(
    bind: DictBindState,
    charges: List<ChargeItem>,
    onQueryChange: (String) -> Unit,
    onToggle: (String) -> Unit,
    onQtyChange: (String, Int) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    loading: Boolean,
    hint: String?,
) {
    // The query and each item's name and code are all lowercased, so matching ignores case, and a
    // blank or whitespace-only query keeps every item; for example, query "AB" matches code
    // "xab1".
    val q = bind.query.lowercase()
    val filtered = charges.filter { c ->
        q.isBlank() || c.name.lowercase().contains(q) || c.code.lowercase().contains(q)
    }
    // Confirm stays disabled until at least one code is picked, and its label shows the picked
    // count, so three picked codes give 确认绑定（3）.
    FormDialog(
        title = "为「${bind.templateName}」绑定收费项目",
        onDismiss = onDismiss, onConfirm = onConfirm,
        confirmText = "确认绑定（${bind.picked.size}）",
        confirmEnabled = bind.picked.isNotEmpty(), isSaving = loading,
        error = hint, width = 640.dp,
    ) {
        MasterSearchField(
            value = bind.query,
            onValueChange = onQueryChange,
            placeholder = "搜索收费项目…",
            modifier = Modifier.fillMaxWidth(),
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
            horizontalAlignment  = Alignment.Start,
        ) {
            // Rows are tied to selection and quantity by code, so a picked item hidden by the
            // current filter stays picked and still counts in the confirm label.
            for (c in filtered) {
                // A selected item with no entry in the qty map shows a quantity of 1.
                ChargePickRow(
                    item      = c,
                    selected  = c.code in bind.picked,
                    qty       = bind.qty[c.code] ?: 1,
                    onToggle  = { onToggle(c.code) },
                    onQtyChange = { v -> onQtyChange(c.code, v) },
                )
            }
        }
    }
}

/**
 * Draws one charge item; a click on the row and a click on the checkbox both call the same
 * onToggle, so either one flips the selection once.
 */
@Composable
private fun ChargePickRow(
    item: ChargeItem,
    selected: Boolean,
    qty: Int,
    onToggle: () -> Unit,
    onQtyChange: (Int) -> Unit,
) {
    val colors = HdisTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (selected) colors.bgSelected else colors.bgPanel,
                HdisTheme.shapes.md,
            )
            .border(
                1.dp,
                if (selected) colors.brand500 else colors.borderSoft,
                HdisTheme.shapes.md,
            )
            .clickable(onClick = onToggle)
            .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp3),
        verticalAlignment     = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        Checkbox(
            checked         = selected,
            onCheckedChange = { onToggle() },
            colors          = CheckboxDefaults.colors(checkedColor = colors.brand500),
        )
        // Weight 1f gives this column the width left after the checkbox, price text and stepper
        // are measured.
        Column(modifier = Modifier.weight(1f)) {
            Row(
                verticalAlignment     = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            ) {
                Text(item.name, style = HdisTheme.typo.bodySm, color = colors.ink900, fontWeight = FontWeight.Medium)
                Text(item.code, style = HdisTheme.typo.caption, color = colors.ink400)
            }
            Text(
                "医保 ${item.ybCode} · ${item.ybName} · ${item.ybCategory}",
                style = HdisTheme.typo.caption, color = colors.ink400,
            )
        }
        Text(
            "¥${money(item.price)} / ${item.unit}",
            style = HdisTheme.typo.bodySm, color = colors.brand600, fontWeight = FontWeight.Medium,
        )
        // The stepper appears only on selected rows and passes qty + 1 or qty - 1 as is, so any
        // limit on the value is set by the caller's onQtyChange handler.
        if (selected) {
            HdisQtyStepper(value = qty, onPlus = { onQtyChange(qty + 1) }, onMinus = { onQtyChange(qty - 1) })
        }
    }
}
