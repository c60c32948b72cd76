/*
 * Renders one batch picker row from an index into items as fixed-width cells for batch number, lot
 * number, factory and supplier, price, available count and expiry, followed by a soft divider.
 * Tapping the row passes that batch to onSelect.
 */
package com.sollato.hdis.feature.orderentry

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.time.LocalDate

import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.ConsumableBatch

/**
 * 批次挑选器：列表行渲染。
 */
private class OeBatchPickerItem(
    private val items: List<ConsumableBatch>,
    private val onSelect: (ConsumableBatch) -> Unit,
    private val colors: HdisColors,
) {
    /**
     * The lambda receives the row index, and an index outside items throws, so the list's item
     * count must match items.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { i ->
        val batch = items[i]
        // 效期早于今天起 3 个月的批次以警示色显示
        val expired = batch.expiry < LocalDate.now().plusMonths(3).toString()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = remember(onSelect, batch) { { onSelect(batch) } },
                )
                .padding(
                    horizontal = HdisTheme.spacing.sp4,
                    vertical = HdisTheme.spacing.sp3,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BCell(batch.batchNo, mod = Modifier.width(86.dp), color = colors.ink800)
            BCell(batch.lotNo, mod = Modifier.width(92.dp), color = colors.ink500)
            // This cell takes the width left over by the fixed cells, which use 86+92+76+56+96 =
            // 406dp, minus the row's horizontal padding.
            BCell("${batch.factory} / ${batch.supplier}", mod = Modifier.weight(1f), color = colors.ink600)
            BCell(
                "¥${money(batch.retailPrice)}",
                mod = Modifier.width(76.dp),
                align = TextAlign.End,
                color = colors.ink900,
            )
            BCell(
                "${batch.available}",
                mod = Modifier.width(56.dp),
                align = TextAlign.End,
                color = colors.ink700,
            )
            // For example, a batch expiring two months from today falls before the three-month
            // cutoff and is drawn in danger500.
            BCell(
                batch.expiry,
                mod = Modifier.width(96.dp),
                color = if (expired) colors.danger500 else colors.ink600,
            )
        }
        HorizontalDivider(color = colors.borderSoft)
    }
}
