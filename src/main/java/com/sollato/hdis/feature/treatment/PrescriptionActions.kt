package com.sollato.hdis.feature.treatment

/**
 * 处方卡的编辑事件回调。
 */
data class PrescriptionActions(
    val onEdit: () -> Unit,
    val onChange: (PrescriptionForm) -> Unit,
    val onSubmit: () -> Unit,
    val onCancel: () -> Unit,
)
