/*
 * Bundles the callbacks for editing, changing, submitting and cancelling a post-evaluation form.
 */
package com.sollato.hdis.feature.treatment

data class PostEvalActions(
    val onEdit: () -> Unit,
    val onChange: (PostEvalForm) -> Unit,
    val onSubmit: () -> Unit,
    val onCancel: () -> Unit,
)
