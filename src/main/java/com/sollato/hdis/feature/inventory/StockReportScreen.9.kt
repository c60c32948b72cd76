package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.ConsumptionRecord
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary

// Maximum height of the scrollable dialog body.
private val DIALOG_MAX_H = 420.dp

/**
 * Shows one patient's consumption records grouped by day. Both an outside tap and the close button
 * call onDismiss, so the caller decides when to hide it.
 */
@Composable
private fun PatientConsumeDialog(
    patient: PatientConsumeSummary,
    records: List<ConsumptionRecord>,
    onDismiss: () -> Unit,
) {
    val colors = HdisTheme.colors

    // 按日期分组，日期降序。
    val byDate = records.groupBy { it.date }.toList().sortedByDescending { it.first }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HdisPersonAvatar(name = patient.name, size = 32.dp)
                // Kept to one line so a long name cannot make the title taller.
                Text(
                    "${patient.name} · 耗材消耗明细",
                    style = HdisTheme.typo.titleLg,
                    color = colors.ink900,
                    maxLines = 1,
                )
            }
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = DIALOG_MAX_H)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
            ) {
                if (byDate.isEmpty()) {
                    Text(
                        "该患者在所选区间内无消耗记录",
                        style = HdisTheme.typo.bodySm,
                        color = colors.ink500,
                    )
                } else {
                    // Newest date comes first. Within a day, records keep their input order,
                    // because groupBy preserves encounter order.
                    byDate.forEach { (date, recs) ->
                        DateGroup(date, recs)
                    }
                }
                // The divider and total sit inside the scrolling column, so with many records they
                // scroll with the list instead of staying pinned.
                HorizontalDivider(color = colors.borderSoft)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("成本合计", style = HdisTheme.typo.bodySm, color = colors.ink500)
                    // The total is read from the summary, not summed from records, so it still
                    // shows when the list is empty.
                    Text(
                        patient.amount.stockMoney(),
                        style = HdisTheme.typo.titleLg,
                        color = colors.ink900,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("关闭") }
        },
    )
}
