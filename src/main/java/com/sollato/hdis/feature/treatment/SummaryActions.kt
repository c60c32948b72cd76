package com.sollato.hdis.feature.treatment

/**
 * 总结表编辑回调集合。
 */
data class SummaryActions(
    val onEdit: () -> Unit,
    val onChange: (SummaryForm) -> Unit,
    val onSubmit: () -> Unit,
    val onCancel: () -> Unit,
)
