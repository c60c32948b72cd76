/*
 * Bundles the action groups for the five editable sheet sections into one value for the tab
 * content.
 */
package com.sollato.hdis.feature.treatment

data class TreatmentSectionActions(
    val preEval: PreEvalActions,
    val prescription: PrescriptionActions,
    val postEval: PostEvalActions,
    val dualCheck: DualCheckActions,
    val summary: SummaryActions,
) {
    companion object {
        /**
         * No-op instance: each of the four callbacks in all five groups is an empty lambda, so
         * invoking any of them does nothing.
         */
        val NONE = TreatmentSectionActions(
            preEval = PreEvalActions({}, {}, {}, {}),
            prescription = PrescriptionActions({}, {}, {}, {}),
            postEval = PostEvalActions({}, {}, {}, {}),
            dualCheck = DualCheckActions({}, {}, {}, {}),
            summary = SummaryActions({}, {}, {}, {}),
        )
    }
}
