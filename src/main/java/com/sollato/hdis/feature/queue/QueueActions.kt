package com.sollato.hdis.feature.queue

import com.sollato.hdis.domain.queue.QueuePatient

/** Screen-level interaction handlers threaded down through the tree. */
internal class QueueActions(
    val busyId: String?,
    val canOperate: Boolean,
    val onPatientClick: (QueuePatient) -> Unit,
    val onCheckIn: (String) -> Unit,
    val onCheckOut: (String) -> Unit,
)
