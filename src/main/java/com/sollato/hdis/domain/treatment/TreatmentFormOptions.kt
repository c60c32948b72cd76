/*
 * Holds the choice lists for a dialysis treatment form, with one list of display strings per
 * field. The companion object supplies an all-empty instance for use as a default value.
 */
package com.sollato.hdis.domain.treatment

/**
 * As a data class, equality compares all nineteen lists element by element, so two instances with
 * the same contents are equal, and copy() can replace one list while keeping the rest.
 */
data class TreatmentFormOptions(
    val machineModels: List<String>,
    val durations: List<String>,
    val dialyzers: List<String>,
    val hemofilters: List<String>,
    val perfusers: List<String>,
    val replacementMethods: List<String>,
    val vascularAccesses: List<String>,
    val intervals: List<String>,
    val fistulaNotes: List<String>,
    val catheterNotes: List<String>,
    /** 凝血 */
    val coagulations: List<String>,
    /** 小结项目 */
    val summaryTypes: List<String>,
    /** 穿刺/敷料 */
    val punctureOrDressing: List<String>,
    /** 穿刺方法 */
    val punctureMethods: List<String>,
    /** 穿刺针类型 */
    val needleTypes: List<String>,
    /** 穿刺方向 */
    val needleDirections: List<String>,
    /** 穿刺部位 */
    val punctureSites: List<String>,
    /** 穿刺针规格 */
    val needleSpecs: List<String>,
    /** 抗凝剂 */
    val anticoagulants: List<String>
) {
    companion object {
        /**
         * A single shared instance in which every field is an empty list rather than null, so
         * callers can iterate or call isEmpty() without null checks.
         */
        val EMPTY = TreatmentFormOptions(
            machineModels = emptyList(),
            durations = emptyList(),
            dialyzers = emptyList(),
            hemofilters = emptyList(),
            perfusers = emptyList(),
            replacementMethods = emptyList(),
            vascularAccesses = emptyList(),
            intervals = emptyList(),
            fistulaNotes = emptyList(),
            catheterNotes = emptyList(),
            coagulations = emptyList(),
            summaryTypes = emptyList(),
            punctureOrDressing = emptyList(),
            punctureMethods = emptyList(),
            needleTypes = emptyList(),
            needleDirections = emptyList(),
            punctureSites = emptyList(),
            needleSpecs = emptyList(),
            anticoagulants = emptyList()
        )
    }
}
