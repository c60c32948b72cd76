/*
 * Immutable screen state for the order list and the long-term order list: counts, the active
 * filter, and the fields that drive confirmation dialogs and reviewer selection for dual signing.
 * Each nullable pending field switches its dialog on when non-null. Both loading flags start true,
 * so neither list counts as empty before its first load.
 */
package com.sollato.hdis.feature.orders

import com.sollato.hdis.domain.orders.LongTermOrder
import com.sollato.hdis.domain.orders.MedicalOrder
import com.sollato.hdis.domain.orders.OrderFilter
import com.sollato.hdis.domain.signing.Signer

/**
 * 医嘱模块 UI 状态。
 */
data class OrdersUiState(
    val isLoading: Boolean = true,
    val error: String? = null,

    val orders: List<MedicalOrder> = emptyList(),
    val totalCount: Int = 0,
    val pendingCount: Int = 0,
    val doneCount: Int = 0,
    /** 长期医嘱总数 */
    val longTermCount: Int = 0,
    val activeFilter: OrderFilter = OrderFilter.Pending,

    /** 正在处理的医嘱 id */
    val busyId: String? = null,
    /** 操作错误 */
    val actionError: String? = null,
    /** 待确认撤回的医嘱:非空 = 显示确认弹框 */
    val pendingRevoke: MedicalOrder? = null,
    /** 待确认撤销的医嘱:非空 = 显示确认对话框 */
    val pendingCancel: MedicalOrder? = null,
    /** true = 撤销需第二人复核,走双签;false = 单人撤销 */
    val dualSignRequired: Boolean = false,
    /** 双签撤销暂存:选中复核人后执行撤销 */
    val pendingExecute: MedicalOrder? = null,
    /** 双签:候选复核人 */
    val executeSigners: List<Signer> = emptyList(),
    val executeReviewerId: Long? = null,
    val executeCode: String = "",

    val canExecute: Boolean = false,
    val canCreate: Boolean = false,

    // ── 长期医嘱 ──
    val longTermLoading: Boolean = true,
    val longTermError: String? = null,
    val longTermOrders: List<LongTermOrder> = emptyList(),
    /** 停止长期医嘱的二次确认暂存:非空 = 显示确认弹框 */
    val pendingStop: LongTermOrder? = null,
) {
    /**
     * True only when loading has finished without an error and the list is empty, so a load in
     * progress or a failed load never shows the empty view.
     */
    val isEmpty: Boolean get() = !isLoading && error == null && orders.isEmpty()
    /**
     * Applies the same rule to long-term orders, using that list's own loading and error fields,
     * so each list's empty state does not depend on the other.
     */
    val longTermIsEmpty: Boolean get() = !longTermLoading && longTermError == null && longTermOrders.isEmpty()
}
