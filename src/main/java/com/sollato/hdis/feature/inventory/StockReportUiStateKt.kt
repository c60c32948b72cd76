/*
 * Case-insensitive substring search for the report lists, with one overload per row type. Each
 * overload lowercases the query and the row's text fields and returns true if any field contains
 * the query.
 */
package com.sollato.hdis.feature.inventory

import com.sollato.hdis.domain.inventory.model.ConsumptionRecord
import com.sollato.hdis.domain.inventory.model.InOutReportRow
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary

/** 耗材搜索：按名称 / 编码包含匹配（不区分大小写）。 */
internal fun matches(row: InOutReportRow, q: String): Boolean {
    // A query of only whitespace also counts as blank, so "  " matches every row.
    if (q.isBlank()) return true
    val needle = q.lowercase()
    // For example, the query "ab" matches the code "XAB1" because both sides are lowercased first.
    return row.name.lowercase().contains(needle) ||
        row.code.lowercase().contains(needle)
}

/** 患者搜索：按姓名 / 患者编号包含匹配。 */
internal fun matches(summary: PatientConsumeSummary, q: String): Boolean {
    if (q.isBlank()) return true
    val needle = q.lowercase()
    return summary.name.lowercase().contains(needle) ||
        summary.patientNo.lowercase().contains(needle)
}

/** 患者明细搜索：按患者姓名 / 患者编号 / 名称包含匹配。 */
internal fun matches(record: ConsumptionRecord, q: String): Boolean {
    if (q.isBlank()) return true
    val needle = q.lowercase()
    // Unlike the summary overload, this one also checks the item name.
    return record.patientName.lowercase().contains(needle) ||
        record.patientNo.lowercase().contains(needle) ||
        record.name.lowercase().contains(needle)
}
