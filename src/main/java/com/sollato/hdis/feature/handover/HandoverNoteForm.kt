/*
 * Holds the note form fields as immutable strings that default to empty; canSubmit needs a
 * non-blank patient number plus any non-blank note.
 */
package com.sollato.hdis.feature.handover

data class HandoverNoteForm(
    val patientNo: String = "",
    val patientName: String = "",
    val preEval: String = "",
    val monitorNote: String = "",
    val postEval: String = "",
) {
    /** Patient + at least one text field. */
    val canSubmit: Boolean
        get() = patientNo.isNotBlank() &&
            listOf(preEval, monitorNote, postEval).any { it.isNotBlank() }
}
