/*
 * Events for the schedule feature; OpenPatient carries the patient number to open.
 */
package com.sollato.hdis.feature.schedule

sealed interface ScheduleEvent {
    data class OpenPatient(val patientNo: String) : ScheduleEvent
}
