/*
 * Models vital-sign records taken during dialysis, the monitored patient built from them, the
 * stored session, and the input for a new reading. isBpAlert applies a fixed systolic range.
 * MonitorPatient's latestVital defaults to the last entry in vitals, so it is null when that list
 * is empty unless it is passed in explicitly.
 */
package com.sollato.hdis.domain.monitor

/** 收缩压告警阈值（mmHg）：高于 175 或低于 95。 */
private const val BP_ALERT_HIGH = 175
private const val BP_ALERT_LOW = 95

/**
 * Both bounds are exclusive: 175 and 95 raise no alert, while 176 and 94 do.
 */
fun isBpAlert(sbp: Int): Boolean = sbp > BP_ALERT_HIGH || sbp < BP_ALERT_LOW

/**
 * 一次透析中体征记录。压力单位 mmHg，[flow] ml/min，[ufRate] ml/h，[ufVol] ml，[na] mmol/L，[temp] ℃。
 */
data class VitalRecord(
    val timeLabel: String,
    val sbp: Int,
    val dbp: Int,
    val pulse: Int,
    val resp: Int,
    val flow: Int,
    val venous: Int,
    val artery: Int,
    val tmp: Int,
    val ufRate: Int,
    val ufVol: Int,
    val na: Int,
    val temp: Double,
)

/** 透析中的患者及其体征序列（[id] 为透析号）。 */
data class MonitorPatient(
    val id: String,
    val name: String,
    val machineNo: Int,
    val mode: String,
    val gender: String,
    val age: Int,
    val vitals: List<VitalRecord>,
    val latestVital: VitalRecord? = vitals.lastOrNull(),
    val dryWeight: Double,
    val targetUfL: Double,
    val preWeight: Double,
)

/** 监测端保存的一次治疗：体重、目标超滤与体征序列。 */
data class MonitorSession(
    val patientNo: String,
    val dryWeight: Double,
    val targetUfL: Double,
    val preWeight: Double,
    val vitals: List<VitalRecord>,
)

/**
 * Sets only six vital fields, with no other VitalRecord fields.
 */
data class RecordVitalInput(
    val patientNo: String,
    val sbp: Int,
    val dbp: Int,
    val pulse: Int,
    val bloodFlow: Int,
    val venousPressure: Int,
)
