package com.sollato.hdis.domain.schedule.model

/** 排班板上的一位患者（当日）。 */
data class ScheduledPatient(
    val patientNo: String,
    val name: String,
    val gender: String,
    val age: Int,
    val mode: String,
    val machineNo: Int,
    val duration: String,
    val bedAlias: String = "",
    val queueOrder: Int = 0,
    val shift: DialysisShift,
    val zoneCode: String = "",
    val bedNo: Int = 0,
    val scheduleType: String = "",
)
