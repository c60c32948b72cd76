package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.ConsumptionRecord
import com.sollato.hdis.domain.inventory.model.StockGroup

@Composable
private fun GroupPicker(
    value: StockGroup?,
    onChange: (StockGroup?) -> Unit,
) {
    // The null entry comes first and selects no group; the enum entries follow in declaration
    // order.
    val options = buildList {
        // The explicit nullable type argument makes the list's element type
        // SegmentOption<StockGroup?>, so the null entry and the enum entries fit in one list.
        add(SegmentOption<StockGroup?>(null, "全部"))
        StockGroup.entries.forEach { g -> add(SegmentOption(g, g.label)) }
    }
    HdisSegmentedPicker(options, value, onChange)
}

@Composable
private fun DateGroup(
    date: String,
    records: List<ConsumptionRecord>,
) {
    val colors = HdisTheme.colors
    Column(
        Modifier
            .fillMaxWidth()
            .background(colors.bgSunken, HdisTheme.shapes.md)
            .padding(all = HdisTheme.spacing.sp4),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
                Icon(Icons.Outlined.Visibility, contentDescription = null, modifier = Modifier.size(16.dp), tint = colors.ink400)
                Text(date, style = HdisTheme.typo.bodySm, color = colors.ink900, fontWeight = FontWeight.SemiBold, maxLines = 1)
                Text("${records.size} 项", style = HdisTheme.typo.caption, color = colors.ink500, maxLines = 1)
            }
            // The header total covers every record in this date group and is recomputed on each
            // recomposition. An empty list sums to zero.
            val sum = records.sumOf { it.amount }
            Text(stockMoney(sum), style = HdisTheme.typo.bodySm, color = colors.ink700, fontWeight = FontWeight.Medium, maxLines = 1)
        }
        // Records are shown in the order given. No sorting or de-duplication is done here.
        records.forEach { r ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives this text the space left after the amount, so a long line is
                // cut off at one line instead of pushing the amount out.
                Text(
                    "${r.name}  ${r.spec} / ${r.batchNo} / ${r.qty}${r.unit}",
                    style = HdisTheme.typo.caption, color = colors.ink700, modifier = Modifier.weight(1f), maxLines = 1,
                )
                Text(stockMoney(r.amount), style = HdisTheme.typo.caption, color = colors.ink900, fontWeight = FontWeight.Medium, maxLines = 1)
            }
        }
    }
}
