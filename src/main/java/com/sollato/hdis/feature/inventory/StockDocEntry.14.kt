package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

// Label marked as required with a leading "*", followed by the field content.
@Composable
private fun NewBatchField(text: String, modifier: Modifier, content: @Composable () -> Unit) {
    val colors = HdisTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2), modifier = modifier) {
        // Top alignment keeps the asterisk on the first line when the label wraps.
        Row(verticalAlignment = Alignment.Top) {
            Text("*", style = HdisTheme.typo.micro, color = colors.danger500)
            Spacer(Modifier.width(2.dp)); Text(text, style = HdisTheme.typo.micro, color = colors.ink500)
        }; content()
    }
}

/**
 * Locked always wins: the reference only chooses between the two create titles.
 */
private fun inboundModalTitle(reference: InventoryDocReference, locked: Boolean): String =
    if (locked) "编辑入库单" else when (reference) {
        InventoryDocReference.PurchaseOrder -> "创建入库单"
        InventoryDocReference.Manual -> "创建手动入库单"
    }
