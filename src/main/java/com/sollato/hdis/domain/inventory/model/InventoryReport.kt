/*
 * Defines the inputs and rows of the two inventory reports: a date-range filter, the per-item
 * in/out summary, and the per-patient consumption report with its summary and detail lists.
 */
package com.sollato.hdis.domain.inventory.model

import com.sollato.hdis.domain.catalog.model.ConsumableCategory

/** 报表区间（含两端，ISO 日期）；空串表示不限。 */
data class DateRange(val from: String, val to: String) {
    companion object {
        /**
         * The unbounded range, since empty strings at both ends mean no limit.
         */
        val full = DateRange("", "")
    }
}

/** 耗材出入库汇总的一行。 */
data class InOutReportRow(
    val code: String,
    val name: String,
    val spec: String,
    val group: StockGroup,
    val category: ConsumableCategory,
    val beginQty: Int,
    val inQty: Int,
    val inAmt: Double,
    val outQty: Int,
    val outAmt: Double,
    val patOut: Int,
    val wardOut: Int,
    val lossQty: Int,
    val endQty: Int,
) {
    /** 区间内有出入。 */
    val moved: Boolean get() = inQty != 0 || outQty != 0 || lossQty != 0
}

/**
 * One summary row per patient, with session count, total quantity and total amount.
 */
data class PatientConsumeSummary(
    val patientNo: String,
    val name: String,
    val gender: String,
    val age: Int,
    val mode: String,
    val ward: String,
    val sessions: Int,
    val qty: Int,
    val amount: Double,
    val lines: Int,
)

/**
 * One consumption line for the detail table; amount is stored as given, not computed here from qty
 * and price.
 */
data class ConsumptionRecord(
    val date: String,
    val patientNo: String,
    val patientName: String,
    val mode: String,
    val name: String,
    val spec: String,
    val batchNo: String,
    val qty: Int,
    val unit: String,
    val price: Double,
    val amount: Double,
)

/**
 * Both lists come back from a single repository call for the same range.
 */
data class PatientConsumeReport(
    val summary: List<PatientConsumeSummary>,
    val detail: List<ConsumptionRecord>,
)
