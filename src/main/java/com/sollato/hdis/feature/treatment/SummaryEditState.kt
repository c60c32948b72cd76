/*
 * Holds the form together with submit progress and an optional error message.
 */
package com.sollato.hdis.feature.treatment

data class SummaryEditState(
    val form: SummaryForm,
    val isSubmitting: Boolean,
    val error: String?,
)
