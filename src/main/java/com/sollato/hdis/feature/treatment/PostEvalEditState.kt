/*
 * Holds the form, optional derived values, a submitting flag and an optional error.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.treatment.PostEvalDerived

data class PostEvalEditState(
    val form: PostEvalForm,
    val derived: PostEvalDerived?,
    val isSubmitting: Boolean,
    val error: String?,
)
