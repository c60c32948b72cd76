package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.domain.catalog.model.OrderTemplate

/**
 * 主数据管理的交互回调集。
 */
data class BasicDataActions(
    val onTabSelect: (MasterTab) -> Unit = {},
    val onRetry: () -> Unit = {},
    val onImport: (CatalogImportTarget) -> Unit = {},
    val onDownloadTemplate: (CatalogImportTarget) -> Unit = {},
    val onDismissImportResult: () -> Unit = {},
    val onDismissTemplateSaved: () -> Unit = {},

    val onConsumableQueryChange: (String) -> Unit = {},
    val onConsumableCategoryChange: (ConsumableCategory?) -> Unit = {},
    val onAddConsumable: () -> Unit = {},
    val onEditConsumable: (Consumable) -> Unit = {},
    val onConsumableFormChange: (ConsumableForm) -> Unit = {},
    val onSaveConsumable: () -> Unit = {},
    val onDismissConsumable: () -> Unit = {},
    val onRequestDeleteConsumable: (Consumable) -> Unit = {},

    val onChargeQueryChange: (String) -> Unit = {},
    val onAddCharge: () -> Unit = {},
    val onEditCharge: (ChargeItem) -> Unit = {},
    val onChargeFormChange: (ChargeForm) -> Unit = {},
    val onSaveCharge: () -> Unit = {},
    val onDismissCharge: () -> Unit = {},
    val onRequestDeleteCharge: (ChargeItem) -> Unit = {},

    val onBatchQueryChange: (String) -> Unit = {},
    val onAddBatch: () -> Unit = {},
    val onEditBatch: (ConsumableBatch) -> Unit = {},
    val onBatchFormChange: (BatchForm) -> Unit = {},
    val onSaveBatch: () -> Unit = {},
    val onDismissBatch: () -> Unit = {},
    val onRequestDeleteBatch: (ConsumableBatch) -> Unit = {},
    val onCancelDeleteBatch: () -> Unit = {},
    val onConfirmDeleteBatch: () -> Unit = {},
    val onShowBatchesOf: (String) -> Unit = {},

    val onDictQueryChange: (String) -> Unit = {},
    val onSelectTemplate: (String) -> Unit = {},
    val onAddTemplate: () -> Unit = {},
    val onEditTemplate: (OrderTemplate) -> Unit = {},
    val onTemplateFormChange: (TemplateForm) -> Unit = {},
    val onSaveTemplate: () -> Unit = {},
    val onDismissTemplate: () -> Unit = {},
    val onRequestDeleteTemplate: (OrderTemplate) -> Unit = {},
    val onCancelDelete: () -> Unit = {},
    val onConfirmDelete: () -> Unit = {},

    // 模板挂项：打开/关闭"绑定项目"弹窗、切换选中、调数量、确认、移除绑定
    val onOpenBind: () -> Unit = {},
    val onBindQueryChange: (String) -> Unit = {},
    val onToggleBindPick: (String) -> Unit = {},
    val onBindQty: (String, Int) -> Unit = { _, _ -> },
    val onConfirmBind: () -> Unit = {},
    val onDismissBind: () -> Unit = {},
    val onUnbindCharge: (String) -> Unit = {},
)
