package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

// Footer of a stock document entry: summary items, a spacer, a cancel button and a
// confirm control that is only clickable when enabled.
@Composable
private fun EntryFooter(
    count: Int,
    totalQty: Int?,
    diffCount: Int?,
    amount: Double,
    amountLabel: String,
    confirmEnabled: Boolean,
    confirmLabel: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    val colors = HdisTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bgPanel)
            .border(1.dp, colors.borderSoft)
            .padding(HdisTheme.spacing.sp5),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SumItem("行数", count.toString(), colors.ink900)
        // A null total omits the item entirely, while zero is still shown; diffCount below follows
        // the same rule.
        totalQty?.let { SumItem("数量合计", it.toString(), colors.ink900) }
        diffCount?.let {
            // Only a positive count takes the warning color, so zero or negative counts stay
            // muted.
            SumItem(
                "差异项", it.toString(),
                if (it > 0) colors.warn600 else colors.ink400,
            )
        }
        // Only a negative amount uses the danger color; zero counts as non-negative.
        SumItem(
            amountLabel, stockMoney(amount),
            if (amount < 0) colors.danger500 else colors.brand600,
        )
        // The weighted spacer takes the leftover width, pushing both buttons to the row's end.
        Spacer(Modifier.weight(1f))
        PillButton("取消", onCancel)
        // When confirmEnabled is false, the click is disabled so onConfirm never fires, and the
        // grey background is the only visual sign of that state.
        Box(
            modifier = Modifier
                .background(
                    if (confirmEnabled) colors.brand500 else colors.ink200,
                    HdisTheme.shapes.md,
                )
                .clickable(enabled = confirmEnabled, onClick = onConfirm)
                .padding(
                    horizontal = HdisTheme.spacing.sp7,
                    vertical = HdisTheme.spacing.sp3,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // No content description, since the label text beside the icon already names the
                // action.
                Icon(
                    imageVector = Icons.Outlined.Check,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colors.ink0,
                )
                Spacer(Modifier.width(4.dp))
                Text(confirmLabel, style = HdisTheme.typo.titleLg, color = colors.ink0)
            }
        }
    }
}
