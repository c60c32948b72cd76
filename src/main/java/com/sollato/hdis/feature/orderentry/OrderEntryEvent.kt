/*
 * Sealed set of one-off order-entry events; one carries a patient name.
 */
package com.sollato.hdis.feature.orderentry

sealed interface OrderEntryEvent {
    data object Submitted : OrderEntryEvent
    data class PatientClearedForTemporary(val patientName: String) : OrderEntryEvent
}
