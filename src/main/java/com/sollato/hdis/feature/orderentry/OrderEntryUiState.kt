/*
 * Holds one immutable snapshot of the order-entry screen: read-only catalog lists, the chosen
 * patient and order type, the draft lines awaiting signing, and flags for open pickers and
 * submission. Every derived value is a getter, so it is recomputed from draft, search or orderType
 * on each read rather than stored. Catalog filtering goes through private matches extensions that
 * apply the same search string to charges, consumables and templates.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.DraftKind
import com.sollato.hdis.domain.catalog.model.OrderDraftLine
import com.sollato.hdis.domain.catalog.model.OrderEntryPatient
import com.sollato.hdis.domain.catalog.model.OrderMark
import com.sollato.hdis.domain.catalog.model.OrderTemplate
import com.sollato.hdis.domain.orders.OrderType

/** 一屏录入的全部状态。 */
data class OrderEntryUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    // 目录（只读参照）
    val charges: List<ChargeItem> = emptyList(),
    val consumables: List<Consumable> = emptyList(),
    val templates: List<OrderTemplate> = emptyList(),
    val patients: List<OrderEntryPatient> = emptyList(),
    val allPatients: List<OrderEntryPatient> = emptyList(),
    // 录入上下文
    val patient: OrderEntryPatient? = null,
    val orderType: OrderType = OrderType.LongTerm,
    val mark: OrderMark = OrderMark.Normal,
    val tab: CatalogTab = CatalogTab.Charge,
    val search: String = "",
    // 待签草单
    val draft: List<OrderDraftLine> = emptyList(),
    val nextLineId: Int = 1,
    // 层级
    val patientPickerOpen: Boolean = false,
    val batchPicker: BatchPickerState? = null,
    val submitConfirmOpen: Boolean = false,
    val isSubmitting: Boolean = false,
    val submitError: String? = null,
) {
    /** [patients] 中各病人的 no 集合。 */
    val todayPatientNos: Set<String> get() = patients.mapTo(mutableSetOf()) { it.no }

    /** 当前录入类型可选的病人池：长期医嘱取 [allPatients]，
     * 临时医嘱仅取 [patients]。 */
    val pickerPatients: List<OrderEntryPatient>
        get() = if (orderType == OrderType.LongTerm) allPatients else patients
    /**
     * Recomputed on each read; charges match on name and code only, so a pinyin query finds no
     * charge item.
     */
    val filteredCharges: List<ChargeItem>
        get() = charges.filter { it.matches(search) }
    val filteredConsumables: List<Consumable>
        get() = consumables.filter { it.matches(search) }
    val filteredTemplates: List<OrderTemplate>
        get() = templates.filter { it.matches(search) }

    /**
     * Distinct codes of charge lines; two draft lines with the same code yield one entry.
     */
    val addedChargeCodes: Set<String>
        get() = draft.filter { it.kind == DraftKind.Charge }
            .map { it.code }.toSet()
    val addedConsumableCodes: Set<String>
        get() = draft.filter { it.kind == DraftKind.Consumable }
            .map { it.code }.toSet()

    /**
     * Lines of any other kind count toward neither total.
     */
    val chargeLineCount: Int get() = draft.count { it.kind == DraftKind.Charge }
    val consumableLineCount: Int get() = draft.count { it.kind == DraftKind.Consumable }
    /**
     * Both sums cover every draft line whatever its kind; an empty draft gives 0.0, and amounts
     * 12.5 and 3.0 give a grandTotal of 15.5.
     */
    val selfPayTotal: Double get() = draft.sumOf { it.selfPay }
    val grandTotal: Double get() = draft.sumOf { it.amount }
    val hasBatchPending: Boolean get() = draft.any { it.batchPending }
    val isDraftEmpty: Boolean get() = draft.isEmpty()
    /**
     * A single line still pending batch choice keeps this false even with a patient chosen.
     */
    val canSubmit: Boolean get() = draft.isNotEmpty() && !hasBatchPending && patient != null && !isSubmitting
}

/** 下单编目的过滤逻辑：按名称、编码（耗材与模板另含拼音）做不区分大小写的包含匹配；空白查询全部命中。 */

private fun ChargeItem.matches(query: String): Boolean {
    // Blank includes whitespace-only, so a query of two spaces matches every item.
    if (query.isBlank()) return true
    // lowercase() uses the invariant root locale, so case folding does not depend on the device
    // locale.
    val q = query.lowercase()
    return name.lowercase().contains(q) || code.lowercase().contains(q)
}

private fun Consumable.matches(query: String): Boolean {
    if (query.isBlank()) return true
    val q = query.lowercase()
    return name.lowercase().contains(q) || code.lowercase().contains(q) || pinyin.lowercase().contains(q)
}

private fun OrderTemplate.matches(query: String): Boolean {
    if (query.isBlank()) return true
    val q = query.lowercase()
    return name.lowercase().contains(q) || code.lowercase().contains(q) || pinyin.lowercase().contains(q)
}
