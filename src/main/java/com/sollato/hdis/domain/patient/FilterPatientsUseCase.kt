package com.sollato.hdis.domain.patient

import javax.inject.Inject

/** 内存筛选：关键词匹配姓名或透析号（忽略大小写）。 */
class FilterPatientsUseCase @Inject constructor() {
    operator fun invoke(all: List<Patient>, filter: PatientFilter): List<Patient> {
        val q = filter.query.trim()
        return all.filter { q.isEmpty() || it.name.contains(q, ignoreCase = true) || it.id.contains(q, ignoreCase = true) }
    }
}
