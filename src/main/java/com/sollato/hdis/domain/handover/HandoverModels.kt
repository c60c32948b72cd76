/*
 * Models the handover log as one block of aggregate counts plus one record per patient, together
 * with the note a nurse submits back. HandoverStats holds only precomputed counts. Of its fields,
 * only coagulationGrade3 and criticalCount have defaults (zero), so only those two may be omitted
 * when constructing it.
 */
package com.sollato.hdis.domain.handover

/** 交班日志：今日概况 + 患者病情记录。 */
data class HandoverLog(
    val stats: HandoverStats,
    val records: List<HandoverRecord>,
)

/** 今日概况各项计数；[modeCounts] 以透析方式（"HD"、"HD+HP"、"HDF"、"HFHD"）为键。 */
data class HandoverStats(
    val scheduled: Int,
    val inpatientScheduled: Int,
    val outpatientScheduled: Int,
    val modeCounts: Map<String, Int>,
    val dialysisSessions: Int,
    val extraDialysis: Int,
    val longCath: Int,
    val tempCath: Int,
    val fistula: Int,
    val transferIn: Int,
    val transferOut: Int,
    val deaths: Int,
    val feverCount: Int,
    val hyperUfCount: Int,
    val punctureCount: Int,
    val dressingChangeCount: Int,
    val retained: Int,
    val coagulationGrade3: Int = 0,
    val criticalCount: Int = 0,
)

/** 一位患者的交班记录（[id] 为透析号，[actualUfMl] 为实际超滤量 mL）。 */
data class HandoverRecord(
    val bedZone: String,
    val machineNo: String,
    val id: String,
    val name: String,
    val mode: String,
    val upTime: String,
    val upNurse: String,
    val filterName: String,
    val preEval: String,
    val monitorNote: String,
    val postEval: String,
    val actualUfMl: Int,
    val downTime: String,
    val doctor: String,
    val downNurse: String,
)

/**
 * Carries only the three editable free-text columns of a record, identified by patientNo.
 */
data class SubmitHandoverNoteInput(
    val patientNo: String,
    val preEval: String,
    val monitorNote: String,
    val postEval: String,
)
