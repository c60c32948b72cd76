/*
 * Wire shape of one queue entry. Every field except the last four is required, so an entry missing
 * any of them fails to decode. A missing selfChecked defaults to true, and missing currentSbp and
 * currentDbp default to null.
 */
package com.sollato.hdis.data.queue.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class QueuePatientDto(
    val patientNo: String,
    val name: String,
    val machineNo: Int,
    val mode: String,
    val gender: String,
    val age: Int,
    val bedZone: String,
    val bedNo: Int,
    val duration: String,
    /** Waiting / OnDialysis / Done */
    val status: String,
    val alert: Boolean = false,
    val selfChecked: Boolean = true,
    val currentSbp: Int? = null,
    val currentDbp: Int? = null,
)
