/*
 * Snapshot of pre-evaluation editing: the draft form, derived values (possibly null), submitting
 * flag and error.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.treatment.PreEvalDerived

data class PreEvalEditState(
    val form: PreEvalForm,
    val derived: PreEvalDerived?,
    val isSubmitting: Boolean,
    val error: String?
)
