package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.OrderEntryPatient
import com.sollato.hdis.domain.catalog.model.OrderMark
import com.sollato.hdis.domain.catalog.model.OrderTemplate
import com.sollato.hdis.domain.orders.OrderType

/** Callback bundle for the order entry UI. */
data class OrderEntryActions(
    val onClose: () -> Unit = {},
    val onTabSelect: (CatalogTab) -> Unit = {},
    val onSearchChange: (String) -> Unit = {},
    val onOrderTypeChange: (OrderType) -> Unit = {},
    val onMarkChange: (OrderMark) -> Unit = {},
    val onOpenPatientPicker: () -> Unit = {},
    val onDismissPatientPicker: () -> Unit = {},
    val onSelectPatient: (OrderEntryPatient) -> Unit = {},
    val onAddCharge: (ChargeItem) -> Unit = {},
    val onAddConsumable: (Consumable) -> Unit = {},
    val onAddTemplate: (OrderTemplate) -> Unit = {},
    val onRemoveLine: (Int) -> Unit = {},
    val onClearDraft: () -> Unit = {},
    val onIncQty: (Int) -> Unit = {},
    val onDecQty: (Int) -> Unit = {},
    val onSelfPayChange: (Int, String) -> Unit = { _, _ -> },
    val onOpenBatchPicker: (Int) -> Unit = {},
    val onSelectBatch: (ConsumableBatch) -> Unit = {},
    val onDismissBatchPicker: () -> Unit = {},
    val onOpenSubmitConfirm: () -> Unit = {},
    val onDismissSubmitConfirm: () -> Unit = {},
    val onSubmit: () -> Unit = {},
    val onRetry: () -> Unit = {},
)
