/*
 * Narrows an already loaded patient list in memory, without a repository call. Any criterion left
 * empty or null lets every patient through, and the criteria that are set must all match.
 */
package com.sollato.hdis.domain.patient

import javax.inject.Inject

/** 内存过滤：关键字匹配姓名或透析号（不区分大小写），状态 / 性别 / 模式为 null 时不限。 */
class FilterPatientsUseCase @Inject constructor() {
    operator fun invoke(all: List<Patient>, filter: PatientFilter): List<Patient> {
        // Trimming makes a query of only spaces count as empty, so "  " keeps every patient.
        val q = filter.query.trim()
        return all.filter { p ->
            (q.isEmpty() || p.name.contains(q, ignoreCase = true) || p.id.contains(q, ignoreCase = true)) &&
                (filter.status == null || p.status == filter.status) &&
                (filter.gender == null || p.gender == filter.gender) &&
                (filter.mode == null || p.mode == filter.mode)
        }
    }
}
