/*
 * Renders a fixed-width order-entry side panel with three switchable catalogs (charge items,
 * consumables and templates) under one shared search field. All data comes from OrderEntryUiState:
 * the selected tab, the search text, the lists to show and the sets of codes already added. Every
 * user action goes out through an OrderEntryActions callback, so the panel keeps no state of its
 * own and does no filtering. The top-level composable stacks the tab chips, the search field and a
 * weighted box that picks one list per tab. Each list shows an empty message when it has no items;
 * otherwise it draws its rows through CatalogRowFrame, which lays out the icon tile, the text
 * column, an optional trailing slot and the add button.
 */
package com.sollato.hdis.feature.orderentry

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * The panel width is fixed, so long names in rows and tab labels must fit inside it through the
 * weighted columns below rather than widening the panel.
 */
private val PANEL_WIDTH = 420.dp

@Composable
fun OrderEntryCatalogPanel(
    state: OrderEntryUiState,
    actions: OrderEntryActions,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    Column(
        modifier = modifier
            .width(PANEL_WIDTH)
            .fillMaxHeight()
            .background(colors.bgPanel)
            .border(1.dp, colors.borderSoft),
    ) {
        CatalogTabs(state.tab, actions.onTabSelect)
        // The same search text stays in place across tab switches. This field only forwards edits,
        // and the lists it affects are whatever the state exposes as filtered.
        OeSearchField(
            value = state.search,
            onValueChange = actions.onSearchChange,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(HdisTheme.spacing.sp4),
            placeholder = "搜索名称 / 编码",
        )
        // The weight gives the list area exactly the height left after the tabs and search field,
        // which bounds the fillMaxSize LazyColumn inside each list.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when (state.tab) {
                CatalogTab.Charge -> ChargeList(state, actions)
                CatalogTab.Dict -> DictList(state, actions)
                CatalogTab.Consumable -> ConsumableList(state, actions)
            }
        }
    }
}

@Composable
private fun CatalogTabs(
    tab: CatalogTab,
    onTabSelect: (CatalogTab) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(HdisTheme.spacing.sp4),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.Top,
    ) {
        // The chips appear in the order Charge, Consumable, Dict. Each has weight 1f, so the three
        // split the row width equally whatever their label lengths.
        CatalogTabChip(
            tab = CatalogTab.Charge,
            vector = Icons.AutoMirrored.Outlined.ReceiptLong,
            selectedTab = tab,
            onTabSelect = onTabSelect,
            modifier = Modifier.weight(1f),
        )
        CatalogTabChip(
            tab = CatalogTab.Consumable,
            vector = Icons.Outlined.Inventory2,
            selectedTab = tab,
            onTabSelect = onTabSelect,
            modifier = Modifier.weight(1f),
        )
        CatalogTabChip(
            tab = CatalogTab.Dict,
            vector = Icons.Outlined.Bookmark,
            selectedTab = tab,
            onTabSelect = onTabSelect,
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
private fun CatalogTabChip(
    tab: CatalogTab,
    vector: ImageVector,
    selectedTab: CatalogTab,
    onTabSelect: (CatalogTab) -> Unit,
    modifier: Modifier,
) {
    val colors = HdisTheme.colors
    val selected = tab == selectedTab
    // Modifier order matters here. The background is painted before clickable and before the
    // vertical padding, so the tinted shape and the tap area both include the padding.
    Row(
        modifier =
            modifier
                .background(
                    color = if (selected) colors.brand500 else colors.bgSunken,
                    shape = HdisTheme.shapes.md,
                )
                .clickable { onTabSelect(tab) }
                .padding(vertical = HdisTheme.spacing.sp3),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the label text next to it already names the
        // tab.
        Icon(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = if (selected) colors.ink0 else colors.ink500,
        )
        // maxLines keeps every chip one line tall, so a long label cannot make one chip taller
        // than its neighbours.
        Text(
            text = tab.label,
            modifier = Modifier.padding(start = 4.dp),
            style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium),
            color = if (selected) colors.ink0 else colors.ink600,
            maxLines = 1,
        )
    }
}

@Composable
private fun ChargeList(
    state: OrderEntryUiState,
    actions: OrderEntryActions,
) {
    val list = state.filteredCharges
    if (list.isEmpty()) {
        EmptyCatalog()
        return
    }
    val colors = HdisTheme.colors
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(HdisTheme.spacing.sp4),
    ) {
        // Rows are keyed by code, so codes must be unique within the list; Compose's lazy list
        // rejects duplicate keys at runtime. The added flag only changes the button's look and
        // onClick still fires, so whether a second add is allowed is up to onAddCharge. The "%.0f"
        // price format rounds half up to a whole number in the default locale, so 12.5 shows as
        // ¥13 and 12.4 as ¥12.
        items(list, key = { it.code }) { charge ->
            val added = charge.code in state.addedChargeCodes
            CatalogRowFrame(
                vector = Icons.AutoMirrored.Outlined.ReceiptLong,
                bgColor = colors.brand50,
                iconTint = colors.brand600,
                added = added,
                onClick = { actions.onAddCharge(charge) },
                trailing = {
                    Text(
                        text = "¥${"%.0f".format(charge.price)}",
                        modifier = Modifier.padding(horizontal = HdisTheme.spacing.sp3),
                        style = HdisTheme.typo.bodyBase.copy(fontWeight = FontWeight.SemiBold),
                        color = colors.ink900,
                    )
                },
            ) {
                Text(text = charge.name, style = HdisTheme.typo.bodyBase, color = colors.ink900)
                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(text = charge.category, style = HdisTheme.typo.bodyXs, color = colors.ink500)
                    Text(text = charge.code, style = HdisTheme.typo.bodyXs, color = colors.ink400)
                }
            }
        }
    }
}

@Composable
private fun ConsumableList(
    state: OrderEntryUiState,
    actions: OrderEntryActions,
) {
    val list = state.filteredConsumables
    if (list.isEmpty()) {
        EmptyCatalog()
        return
    }
    val colors = HdisTheme.colors
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(HdisTheme.spacing.sp4),
    ) {
        // Same layout as the charge list, keyed by consumable code and checked against
        // addedConsumableCodes. The stock line joins stock and unit with no space between them, so
        // stock 12 with unit "pcs" reads as "12pcs" after the label.
        items(list, key = { it.code }) { consumable ->
            val added = consumable.code in state.addedConsumableCodes
            CatalogRowFrame(
                vector = Icons.Outlined.Inventory2,
                bgColor = colors.warn50,
                iconTint = colors.warn600,
                added = added,
                onClick = { actions.onAddConsumable(consumable) },
                trailing = {
                    Text(
                        text = "¥${"%.0f".format(consumable.price)}",
                        modifier = Modifier.padding(horizontal = HdisTheme.spacing.sp3),
                        style = HdisTheme.typo.bodyBase.copy(fontWeight = FontWeight.SemiBold),
                        color = colors.ink900,
                    )
                },
            ) {
                Text(text = consumable.name, style = HdisTheme.typo.bodyBase, color = colors.ink900)
                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(text = consumable.spec, style = HdisTheme.typo.bodyXs, color = colors.ink500)
                    Text(
                        text = "库存 ${consumable.stock}${consumable.unit}",
                        style = HdisTheme.typo.bodyXs,
                        color = colors.ink400,
                    )
                }
            }
        }
    }
}

@Composable
private fun DictList(
    state: OrderEntryUiState,
    actions: OrderEntryActions,
) {
    // Template rows are keyed by template code, and the empty check applies to filteredTemplates
    // only.
    val list = state.filteredTemplates
    if (list.isEmpty()) {
        EmptyCatalog()
        return
    }
    val colors = HdisTheme.colors
    // The map is built from the full charges list, not filteredCharges, so a template still shows
    // its charge name when the search hides that charge. If two charges share a code, associate
    // keeps the one that comes last. The map is rebuilt each time DictList recomposes.
    val chargeNameByCode = state.charges.associate { it.code to it.name }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(HdisTheme.spacing.sp4),
    ) {
        // Template rows pass added = false, so they always show the plus icon. They pass no
        // trailing slot, so they show no price.
        items(list, key = { it.code }) { template ->
            CatalogRowFrame(
                vector = Icons.Outlined.Bookmark,
                bgColor = colors.bgSunken,
                iconTint = colors.ink600,
                added = false,
                onClick = { actions.onAddTemplate(template) },
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text(text = template.name, style = HdisTheme.typo.bodyBase, color = colors.ink900)
                    Box(
                        modifier = Modifier
                            .background(colors.bgSunken, HdisTheme.shapes.pill)
                            .padding(horizontal = 5.dp, vertical = 0.dp),
                    ) {
                        Text(text = template.group, style = HdisTheme.typo.bodyXs, color = colors.ink500)
                    }
                }
                Text(
                    text = template.applyTo,
                    modifier = Modifier.padding(top = 2.dp),
                    style = HdisTheme.typo.bodyXs,
                    color = colors.ink400,
                )
                // When the code is not among the charges, the raw executeChargeCode is shown in
                // place of a name.
                Text(
                    text = "执行：${chargeNameByCode[template.executeChargeCode] ?: template.executeChargeCode}",
                    style = HdisTheme.typo.bodyXs,
                    color = colors.ink400,
                )
            }
        }
    }
}

/**
 * Shared row layout with an icon tile, a text column from the caller, an optional trailing slot
 * and an add button whose icon and colours switch on added. The trailing slot defaults to empty,
 * which the template list relies on.
 */
@Composable
internal fun CatalogRowFrame(
    vector: ImageVector,
    bgColor: Color,
    iconTint: Color,
    added: Boolean,
    onClick: () -> Unit,
    trailing: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = HdisTheme.colors
    // The first padding(bottom) comes before background and border, so it acts as an outer gap
    // between rows. The last padding is inner spacing inside the bordered card.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = HdisTheme.spacing.sp3)
                .background(colors.bgPanel, HdisTheme.shapes.md)
                .border(1.dp, colors.borderSoft, HdisTheme.shapes.md)
                .padding(HdisTheme.spacing.sp3),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier =
                Modifier
                    .size(34.dp)
                    .background(bgColor, HdisTheme.shapes.md),
            contentAlignment = Alignment.Center,
        ) {
            Icon(vector, contentDescription = null, modifier = Modifier.size(18.dp), tint = iconTint)
        }
        // The weighted column takes all width not used by the tile, the trailing slot and the
        // button, which keeps the price and button pinned to the right edge.
        Column(
            modifier = Modifier.weight(1f),
            content = content,
        )
        trailing()
        // Only this 34dp button reacts to taps, not the whole row. Its content description stays
        // the same whether added is true or false.
        Box(
            modifier =
                Modifier
                    .size(34.dp)
                    .background(
                        if (added) colors.ok50 else colors.brand50,
                        HdisTheme.shapes.md,
                    )
                    .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                if (added) Icons.Outlined.Check else Icons.Outlined.Add,
                contentDescription = "加入",
                modifier = Modifier.size(18.dp),
                tint = if (added) colors.ok600 else colors.brand600,
            )
        }
    }
}

/**
 * Shared by all three lists when their list is empty. It fills the list area so the message sits
 * in the centre of the panel's remaining height.
 */
@Composable
private fun EmptyCatalog() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "无匹配项",
            style = HdisTheme.typo.bodySm,
            color = HdisTheme.colors.ink400,
        )
    }
}
