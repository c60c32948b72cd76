package com.sollato.hdis.domain.schedule.model

/** 当日排班板（透析单花名册只读 [patients]）。 */
data class ScheduleBoard(
    val patients: List<ScheduledPatient>,
)
