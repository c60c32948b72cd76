/*
 * Filters a list that is already loaded, in memory, without calling the repository.
 */
package com.sollato.hdis.domain.body

import javax.inject.Inject

/** 内存过滤：关键字匹配姓名或透析号（不区分大小写），节点为 null 时不限。 */
class FilterBodyCompositionsUseCase @Inject constructor() {
    operator fun invoke(all: List<BodyComposition>, filter: BodyFilter): List<BodyComposition> {
        // The query is trimmed first, so " 12 " is searched as "12", and a query of only spaces
        // passes every record through the keyword test.
        val q = filter.query.trim()
        return all.filter { r ->
            (q.isEmpty() || r.name.contains(q, ignoreCase = true) || r.patientNo.contains(q, ignoreCase = true)) &&
                (filter.node == null || r.node == filter.node)
        }
    }
}
