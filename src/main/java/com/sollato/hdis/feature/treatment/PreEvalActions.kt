package com.sollato.hdis.feature.treatment

/** 透前评估编辑回调：编辑、修改、提交、取消。 */
data class PreEvalActions(
    val onEdit: () -> Unit,
    val onChange: (com.sollato.hdis.feature.treatment.PreEvalForm) -> Unit,
    val onSubmit: () -> Unit,
    val onCancel: () -> Unit
)
