/*
 * Bundles the inventory screen's UI callbacks. Every handler defaults to a no-op, so callers pass
 * only the ones they handle.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.StockGroup

data class InventoryActions(
    val onTabSelect: (InventoryTab) -> Unit = {},
    val onRetry: () -> Unit = {},
    val onDetailQueryChange: (String) -> Unit = {},
    val onDetailGroupChange: (StockGroup?) -> Unit = {},
    val onDetailViewChange: (DetailView) -> Unit = {},
    val onToggleOnlyLow: () -> Unit = {},
    val onAlertTabSelect: (AlertTab) -> Unit = {},
    val goAlert: (AlertTab) -> Unit = {},
)
