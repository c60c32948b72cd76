package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.InventoryBatch

@Composable
private fun SumItem(label: String, value: String, color: Color) {
    Column {
        Text(label, style = HdisTheme.typo.micro, color = HdisTheme.colors.ink500)
        Text(value, style = HdisTheme.typo.titleLg, fontWeight = FontWeight.Bold, color = color)
    }
}

@Composable
private fun BatchPicker(
    title: String,
    list: List<InventoryBatch>,
    onSelect: (InventoryBatch) -> Unit,
    onDismiss: () -> Unit,
) {
    val c = HdisTheme.colors
    // Full-screen scrim; tapping it dismisses the picker
    Box(
        Modifier.fillMaxSize().background(c.scrim).clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier
                .width(640.dp)
                .background(c.bgPanel, HdisTheme.shapes.lg)
                .clickable(enabled = false, onClick = {})
                .padding(HdisTheme.spacing.sp6),
        ) {
            Text(
                "选择批次 · $title",
                style = HdisTheme.typo.titleLg,
                color = c.ink900,
                fontWeight = FontWeight.SemiBold,
            )
            // The list is rendered in the order given and nothing here sorts it, so callers must
            // pass it already ordered by expiry for this hint to hold.
            Text(
                "按效期排序 · 建议先进先出（FIFO）",
                style = HdisTheme.typo.caption, color = c.ink500,
            )
            Spacer(Modifier.height(HdisTheme.spacing.sp4))
            // Fixed height keeps the panel the same size however many batches there are; longer
            // lists scroll inside it.
            LazyColumn(
                Modifier.height(320.dp),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            ) {
                // Each batch's stockCode is its item key, so codes must be unique within the list;
                // LazyColumn rejects duplicate keys at runtime.
                items(list, key = { it.stockCode }) { b -> batchPickerRow(b, c, onSelect) }
                // An empty list shows a placeholder row instead of a blank area.
                if (list.isEmpty()) item { batchPickerEmpty(c) }
            }
        }
    }
}
