package com.sollato.hdis.feature.treatment

/** 双签编辑的用户操作回调。 */
data class DualCheckActions(
    val onEdit: () -> Unit,
    val onChange: (DualCheckForm) -> Unit,
    val onSubmit: () -> Unit,
    val onCancel: () -> Unit,
)
