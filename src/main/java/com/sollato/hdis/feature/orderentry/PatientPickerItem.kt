/*
 * Draws one selectable patient row for a picker, showing an avatar, name, gender and age, the
 * dialysis number, and optional tags. Tapping anywhere on the row passes the patient to onSelect.
 * The caller keeps the selection state and feeds it back through selected, which changes only the
 * background and border colors. todayNos is matched against p.no and is checked only for long-term
 * orders.
 */
package com.sollato.hdis.feature.orderentry

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.OrderEntryPatient
import com.sollato.hdis.domain.orders.OrderType

/** 患者列表项。 */
@Composable
internal fun PatientPickerItem(
    p: OrderEntryPatient,
    selected: Boolean,
    c: HdisColors,
    onSelect: (OrderEntryPatient) -> Unit,
    orderType: OrderType,
    todayNos: Set<String>,
) {
    // Both states draw a 1dp border, so selecting a row changes its colors but not its size.
    Row(
        Modifier.fillMaxWidth()
            .background(if (selected) c.bgSelected else c.bgPanel, HdisTheme.shapes.md)
            .border(1.dp, if (selected) c.brand500 else c.borderSoft, HdisTheme.shapes.md)
            .clickable { onSelect(p) }
            .padding(HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        HdisPersonAvatar(name = p.name, size = 36.dp)
        // weight(1f) gives the text column all leftover width, which pushes the tag and badge to
        // the row's right end.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
                Text(p.name, style = HdisTheme.typo.bodySm, fontWeight = FontWeight.Medium, color = c.ink900)
                Text("${p.gender} · ${p.age}岁", style = HdisTheme.typo.caption, color = c.ink400)
            }
            // A machineNo of zero or less means no machine is shown. For example, machineNo 0
            // gives only the dialysis number, while machineNo 5 appends machine 5.
            Text(
                text = if (p.machineNo > 0) "透析号 ${p.no} · 机号 ${p.machineNo}" else "透析号 ${p.no}",
                style = HdisTheme.typo.caption, color = c.ink400,
            )
        }
        // 长期医嘱且患者今日在治时显示标签。
        if (orderType == OrderType.LongTerm && p.no in todayNos) {
            OeTag("今日在治", bg = c.ok50, fg = c.ok600)
        }
        // A blank or whitespace-only mode hides the badge.
        if (p.mode.isNotBlank()) ModeBadge(mode = p.mode)
    }
}
