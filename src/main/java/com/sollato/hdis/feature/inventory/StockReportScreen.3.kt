package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

// Lays out one item per report tab in a row, with a divider beneath them.
@Composable
private fun ReportTabBar(tab: ReportTab, onSelect: (ReportTab) -> Unit) {
    HdisTheme.colors.let { c ->
        Column(Modifier.fillMaxWidth().background(c.bgPanel)) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp7),
            ) {
                // Tabs appear in ReportTab declaration order. Exactly one item is highlighted when
                // tab is one of the entries.
                ReportTab.entries.forEach { t ->
                    ReportTabItem(t.label, t == tab) { onSelect(t) }
                }
            }
            HorizontalDivider(color = c.borderSoft)
        }
    }
}

// A single tab label, underlined when selected.
@Composable
private fun ReportTabItem(label: String, selected: Boolean, onClick: () -> Unit) {
    HdisTheme.colors.let { c ->
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // clickable comes before padding, so the padded area is part of the tap target, not
            // just the text.
            Row(
                Modifier.clickable(onClick = onClick)
                    .padding(horizontal = HdisTheme.spacing.sp6, vertical = HdisTheme.spacing.sp5),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    label,
                    color = if (selected) c.brand600 else c.ink600,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    style = HdisTheme.typo.title,
                )
            }
            // The underline box is always drawn, transparent when unselected, so every item keeps
            // the same height and labels don't shift when selection changes. Its width is a fixed
            // 120dp, independent of the label's width.
            Box(
                Modifier.width(120.dp).height(2.dp)
                    .background(if (selected) c.brand500 else Color.Transparent),
            )
        }
    }
}
