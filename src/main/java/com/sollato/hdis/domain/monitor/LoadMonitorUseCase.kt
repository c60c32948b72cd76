/*
 * Builds the monitoring list by joining today's queue with the monitor's sessions. Each source is
 * fetched in turn and a failure from either is returned at once, so one failed source fails the
 * whole call. Only queue entries with status OnDialysis are kept, and each is matched to its
 * session by patient number.
 */
package com.sollato.hdis.domain.monitor

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.queue.QueueRepository
import com.sollato.hdis.domain.queue.QueueStatus
import javax.inject.Inject

/** 透析中的患者（取自队列）配上各自的体征序列（取自监测端）。 */
class LoadMonitorUseCase @Inject constructor(
    private val monitorRepository: MonitorRepository,
    private val queueRepository: QueueRepository,
) {
    suspend operator fun invoke(): AppResult<List<MonitorPatient>> {
        val queue = when (val r = queueRepository.getTodayQueue()) {
            is AppResult.Success -> r.data
            is AppResult.Failure -> return r
        }
        // Sessions are indexed by patientNo; if two sessions share a number, associateBy keeps the
        // last one.
        val sessions = when (val r = monitorRepository.getSessions()) {
            is AppResult.Success -> r.data.associateBy { it.patientNo }
            is AppResult.Failure -> return r
        }
        return AppResult.Success(
            queue.filter { it.status == QueueStatus.OnDialysis }.map { q ->
                val s = sessions[q.id]
                // A patient with no matching session still appears, with empty vitals and 0.0 for
                // dry weight, target UF and pre-weight.
                MonitorPatient(
                    id = q.id,
                    name = q.name,
                    machineNo = q.machineNo,
                    mode = q.mode,
                    gender = q.gender,
                    age = q.age,
                    vitals = s?.vitals.orEmpty(),
                    dryWeight = s?.dryWeight ?: 0.0,
                    targetUfL = s?.targetUfL ?: 0.0,
                    preWeight = s?.preWeight ?: 0.0,
                )
            },
        )
    }
}
