package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.InventoryBatch

@Composable
private fun ExistingBatchRow(batch: InventoryBatch, selected: Boolean, onClick: () -> Unit) {
    val colors = HdisTheme.colors
    // Clickable comes before padding, so the padded margin is part of the tap target and the
    // ripple fills the highlighted shape.
    Row(
        Modifier.fillMaxWidth()
            .background(if (selected) colors.brand50 else colors.bgApp, HdisTheme.shapes.sm)
            .clickable(onClick = onClick)
            .padding(HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(batch.batchNo, Modifier.width(70.dp), color = colors.ink800, style = HdisTheme.typo.caption)
        // A blank lot number shows a dash so the column never looks empty.
        Text(batch.lotNo.ifBlank { "—" }, Modifier.width(110.dp), color = colors.ink500, style = HdisTheme.typo.caption)
        // Weight fills the width left by the fixed columns. The format uses the default locale, so
        // 3.5 shows "¥3.50" or "¥3,50".
        Text("¥%.2f".format(batch.purchasePrice), Modifier.weight(1f), color = colors.ink700, style = HdisTheme.typo.caption)
        Text("可用 ${batch.available}", Modifier.width(80.dp), color = colors.ink700, textAlign = TextAlign.End, style = HdisTheme.typo.caption)
        Text(batch.expiry, Modifier.width(96.dp), color = colors.ink600, textAlign = TextAlign.End, style = HdisTheme.typo.caption)
    }
}
