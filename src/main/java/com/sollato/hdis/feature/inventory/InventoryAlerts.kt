/*
 * Shows the inventory alert centre as a tab bar of three alert groups (low stock, expiring soon,
 * expired) above a list for the chosen group. The selected tab comes from state.alertTab, and a
 * tap is only reported through actions.onAlertTabSelect, so the view changes once the caller
 * updates the state. Both list composables fall back to InvEmpty when their list is empty, and
 * draw each entry through AlertCard. AlertCard supplies the shared icon tile and card frame, while
 * each list fills the rest of the row.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.SettingsBackupRestore
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisButton
import com.sollato.hdis.core.designsystem.component.HdisButtonSize
import com.sollato.hdis.core.designsystem.component.HdisButtonVariant
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.PillTone
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.component.StatusPill
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.ExpiryAlert
import com.sollato.hdis.domain.inventory.model.LowStockAlert

/** 预警中心：低库存 / 近效期 / 已过期 三个分组。 */
@Composable
fun InventoryAlerts(state: InventoryUiState, actions: InventoryActions, onNavigate: (String) -> Unit) {
    // The three lists feed both the counts in the tab labels and the list bodies, so a label
    // always matches what its tab shows.
    val alerts = state.alerts
    Column(Modifier.fillMaxSize()) {
        SubBar {
            HdisSegmentedPicker(
                options = listOf(
                    SegmentOption(AlertTab.Low, "低库存 (${alerts.low.size})"),
                    SegmentOption(AlertTab.Soon, "近效期 (${alerts.soon.size})"),
                    SegmentOption(AlertTab.Expired, "已过期 (${alerts.expired.size})"),
                ),
                selected = state.alertTab,
                onSelect = actions.onAlertTabSelect,
            )
            // The weighted spacer takes the leftover width of the bar, which pushes the threshold
            // caption to the far end after the picker.
            Spacer(Modifier.weight(1f))
            Text("安全库存与近效期阈值（90天）可在基础维护中配置", style = HdisTheme.typo.caption, color = HdisTheme.colors.ink400)
        }
        // weight(1f) gives the list area all the height left below the bar, so the fillMaxSize
        // LazyColumn inside has a bounded size.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when (state.alertTab) {
                // Every restock button goes to the same route, and no item is passed, so the
                // target screen cannot tell which SKU was tapped.
                AlertTab.Low -> LowList(alerts.low) { onNavigate("#/stock-docs") }
                // One composable serves both expiry tabs, and the expired flag picks the empty
                // text, icon, colours and pill tone.
                AlertTab.Soon -> ExpiryList(alerts.soon, expired = false)
                AlertTab.Expired -> ExpiryList(alerts.expired, expired = true)
            }
        }
    }
}

@Composable
private fun LowList(items: List<LowStockAlert>, onRestock: () -> Unit) {
    // Returning early skips the theme lookup and the LazyColumn when there is nothing to show.
    if (items.isEmpty()) { InvEmpty("库存充足，无低库存预警"); return }
    val colors = HdisTheme.colors
    LazyColumn(Modifier.fillMaxSize().padding(HdisTheme.spacing.sp6), verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
        // Items are keyed by code, and Compose rejects duplicate keys in one lazy list, so codes
        // must be unique within alerts.low.
        items(items, key = { it.code }) {
            AlertCard(Icons.Outlined.WarningAmber, iconTint = colors.warn600, iconBg = colors.warn50) {
                // This runs in AlertCard's RowScope, so weight(1f) lets the text take the free
                // width while the pill and button keep their natural size; long names are cut with
                // an ellipsis.
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(it.name, style = HdisTheme.typo.bodySm, fontWeight = FontWeight.SemiBold, color = colors.ink900, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text("${it.code} · 当前 ${it.available}${it.unit}", style = HdisTheme.typo.caption, color = colors.ink400, fontFamily = FontFamily.Monospace)
                }
                // The pill joins the threshold and unit with no space, so safety 20 with unit
                // "pcs" reads "低于 20pcs".
                StatusPill("低于 ${it.safety}${it.unit}", PillTone.Warning)
                HdisButton("补货", variant = HdisButtonVariant.Secondary, size = HdisButtonSize.Sm,
                    leadingIcon = { Icon(Icons.Outlined.SettingsBackupRestore, null) }, onClick = onRestock)
            }
        }
    }
}

@Composable
private fun ExpiryList(items: List<ExpiryAlert>, expired: Boolean) {
    if (items.isEmpty()) { InvEmpty(if (expired) "无过期批次" else "近 90 天内无近效期批次"); return }
    val colors = HdisTheme.colors
    val icon = if (expired) Icons.Outlined.ErrorOutline else Icons.Outlined.Schedule
    // The pair is destructured in (background, tint) order, and AlertCard is called with named
    // arguments, so its own parameter order does not matter.
    val (iconBg, iconTint) = if (expired) colors.danger50 to colors.danger500
    else colors.info50 to colors.info500
    LazyColumn(Modifier.fillMaxSize().padding(HdisTheme.spacing.sp6), verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
        // Keyed by stockCode rather than skuCode, so several batches of one SKU can be listed, but
        // stockCode must not repeat.
        items(items, key = { it.stockCode }) {
            AlertCard(icon, iconTint = iconTint, iconBg = iconBg) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(it.name, style = HdisTheme.typo.bodySm, fontWeight = FontWeight.SemiBold, color = colors.ink900, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text("${it.skuCode} · ${it.batchNo} · 剩余 ${it.available}", style = HdisTheme.typo.caption, color = colors.ink400, fontFamily = FontFamily.Monospace)
                }
                // The expiry value is shown exactly as stored, with no date formatting here.
                StatusPill(it.expiry, if (expired) PillTone.Danger else PillTone.Info)
            }
        }
    }
}

@Composable
private fun AlertCard(icon: ImageVector, iconBg: Color, iconTint: Color, content: @Composable RowScope.() -> Unit) {
    val colors = HdisTheme.colors
    Row(
        Modifier.fillMaxWidth().background(colors.bgPanel, HdisTheme.shapes.md)
            .border(1.dp, colors.borderSoft, HdisTheme.shapes.md).padding(HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
    ) {
        // The 36dp tile centres an 18dp icon; the null description marks the icon as decorative.
        Box(Modifier.size(36.dp).background(iconBg, HdisTheme.shapes.md), contentAlignment = Alignment.Center) {
            Icon(icon, null, modifier = Modifier.size(18.dp), tint = iconTint)
        }
        content()
    }
}
