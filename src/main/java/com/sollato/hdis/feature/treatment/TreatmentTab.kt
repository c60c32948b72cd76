package com.sollato.hdis.feature.treatment

/**
 * 治疗单 tab 枚举.
 *
 * label 为 tab 的展示文字.
 */
enum class TreatmentTab(val label: String) {
    /**
     * Reordering these entries changes their ordinal values.
     */
    Prescription("透析处方"),
    PreEval("透前评估"),
    DualCheck("双人核对"),
    Monitoring("透析中"),
    PostEval("透后评估"),
    Summary("治疗小结"),
}
