/*
 * Draws the inventory screen with Jetpack Compose: a tab bar on top and, below it, a body that
 * depends on the loaded state. InventoryScreen gets its state from a Hilt view model and bundles
 * that model's methods into an InventoryActions object. It passes both to InventoryContent, which
 * reads the state only to choose what to show and sends user input back through the action
 * callbacks. Keeping the view model out of InventoryContent lets the preview render it from a
 * hand-built state.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState

@Composable
fun InventoryScreen(
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
    model: InventoryViewModel = hiltViewModel(),
) {
    // The state is collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state, and each new value recomposes the content.
    val state by model.state.collectAsStateWithLifecycle()
    // Method references tie every callback to this one model instance, so InventoryContent never
    // needs to see the view model.
    InventoryContent(
        state = state,
        actions = InventoryActions(
            onTabSelect = model::onTabSelect,
            onRetry = model::retry,
            onDetailQueryChange = model::onDetailQueryChange,
            onDetailGroupChange = model::onDetailGroupChange,
            onDetailViewChange = model::onDetailViewChange,
            onToggleOnlyLow = model::onToggleOnlyLow,
            onAlertTabSelect = model::onAlertTabSelect,
            goAlert = model::goAlert,
        ),
        onNavigate = onNavigate,
        modifier = modifier,
    )
}

@Composable
fun InventoryContent(
    state: InventoryUiState,
    actions: InventoryActions,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer column holds the tab bar and the body; the app background sits behind the body.
    Column(modifier.fillMaxSize().background(HdisTheme.colors.bgApp)) {
        InventoryTabBar(tab = state.tab, alertCount = state.stats.alertCount, onTabSelect = actions.onTabSelect)
        // Giving the box weight 1f makes it fill whatever height is left under the tab bar.
        Box(Modifier.fillMaxWidth().weight(1f)) {
            // The branch order matters: a state that is both loading and holds an error shows the
            // loading view, and tab content appears only when it is neither.
            when {
                state.isLoading -> HdisLoadingState(Modifier.fillMaxSize())
                state.error != null -> HdisErrorState(state.error, onRetry = actions.onRetry, modifier = Modifier.fillMaxSize())
                else -> when (state.tab) {
                    InventoryTab.Overview -> InventoryOverview(state, actions, onNavigate)
                    InventoryTab.Detail -> InventoryDetail(state, actions)
                    InventoryTab.Alert -> InventoryAlerts(state, actions, onNavigate)
                }
            }
        }
    }
}

@Composable
private fun InventoryTabBar(tab: InventoryTab, alertCount: Int, onTabSelect: (InventoryTab) -> Unit) {
    val colors = HdisTheme.colors
    Column(Modifier.fillMaxWidth().background(colors.bgPanel)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp7)) {
            // Tabs are laid out in declaration order of the InventoryTab entries, so reordering
            // the enum reorders the bar.
            InventoryTab.entries.forEach { item ->
                InvTabItem(
                    label = item.label,
                    selected = item == tab,
                    // Only the alert tab shows a badge, and only when there are alerts
                    badge = if (item == InventoryTab.Alert && alertCount > 0) alertCount else null,
                    onClick = { onTabSelect(item) },
                )
            }
        }
        HorizontalDivider(color = colors.borderSoft)
    }
}

@Composable
private fun InvTabItem(label: String, selected: Boolean, badge: Int?, onClick: () -> Unit) {
    val colors = HdisTheme.colors
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Placing clickable before padding makes the padded area part of the touch target.
        Row(
            Modifier.clickable(onClick = onClick).padding(horizontal = HdisTheme.spacing.sp6, vertical = HdisTheme.spacing.sp5),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The selected tab is marked by brand colour and semibold weight in addition to the
            // underline below.
            Text(label, color = if (selected) colors.brand600 else colors.ink600, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal, style = HdisTheme.typo.title)
            if (badge != null) {
                // The first padding leaves a 6dp gap between label and badge outside the red pill;
                // the second pads the number inside it.
                Box(Modifier.padding(start = 6.dp).background(colors.danger500, HdisTheme.shapes.full).padding(horizontal = 6.dp, vertical = 1.dp)) {
                    Text(badge.toString(), color = colors.ink0, style = HdisTheme.typo.tiny)
                }
            }
        }
        // Selection indicator under the tab
        Box(Modifier.width(80.dp).height(2.dp).background(if (selected) colors.brand500 else Color.Transparent))
    }
}

@Preview
@Composable
private fun InventoryContentPreview() {
    HdisTheme {
        // A default InventoryActions is enough here because the preview never invokes its
        // callbacks.
        InventoryContent(
            state = InventoryUiState(isLoading = false),
            actions = InventoryActions(),
            onNavigate = {},
        )
    }
}
