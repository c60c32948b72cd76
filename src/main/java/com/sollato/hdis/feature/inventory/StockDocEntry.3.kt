package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.StockDocType

// Draft panel of the stock document entry screen: its header with the type label and a clear
// button, and either a hint for an empty draft or a lazy list of the draft lines.
@Composable
private fun DraftPanel(
    modifier: Modifier,
    type: StockDocType,
    lines: List<EntryLine>,
    onQtyChange: (Int, Int) -> Unit,
    onCostChange: (Int, Double?) -> Unit,
    onEdit: (Int) -> Unit,
    onRemove: (Int) -> Unit,
    onClear: () -> Unit,
) {
    val c = HdisTheme.colors
    // This matches only StockDocType.IN, while the tag below goes by isInbound() instead.
    val isIn = type == StockDocType.IN
    Column(modifier = modifier.padding(HdisTheme.spacing.sp5)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(type.label + "明细", style = HdisTheme.typo.titleLg, color = c.ink900, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.width(HdisTheme.spacing.sp3))
            HdisTag(
                if (type.isInbound()) "入库 +" else "出库 −",
                background = if (type.isInbound()) c.ok50 else c.danger50,
                contentColor = if (type.isInbound()) c.ok600 else c.danger600,
            )
            // The weighted spacer takes the leftover width, pushing the clear button to the right
            // edge.
            Spacer(Modifier.weight(1f))
            // Clearing is offered only when there is at least one line.
            if (lines.isNotEmpty()) PillButton("清空", onClear)
        }
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        if (lines.isEmpty()) {
            // Filling the remaining space lets the empty-draft hint sit centred in the panel.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("从左侧添加耗材", style = HdisTheme.typo.titleLg, color = c.ink500)
                    Text(
                        if (isIn) "入库按批次补库：选已登记批次(效期自动带出)，新到货批号可就地新建" else "按批次先进先出扣减库存，可切换批次",
                        style = HdisTheme.typo.caption,
                        color = c.ink400,
                    )
                }
            }
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
                // Keying rows by lineId keeps each row's state with its line when an earlier line
                // is removed; idx is passed separately because the callbacks address lines by
                // position.
                itemsIndexed(lines, key = { _, ln -> ln.lineId }) { idx, line ->
                    DraftLine(idx, lines, isIn, onQtyChange, onCostChange, onEdit, onRemove)
                }
            }
        }
    }
}
