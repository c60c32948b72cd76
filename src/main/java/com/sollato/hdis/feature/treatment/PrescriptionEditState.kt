/*
 * Bundles the edit form, a submitting flag and a whole-form error.
 */
package com.sollato.hdis.feature.treatment

data class PrescriptionEditState(
    val form: PrescriptionForm,
    val isSubmitting: Boolean,
    /** 整方校验错误提示，无错误时为 null。 */
    val error: String?,
)
