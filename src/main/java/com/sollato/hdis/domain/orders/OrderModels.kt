/*
 * Models medical orders: today's order rows with their lines, long-term orders, and the snapshot
 * shown by the filtered list screen. Default values on some fields are derived from constructor
 * arguments. OrdersCategory has a single value, so a LongTermOrder's category is LONG_TERM in
 * every instance, and its active flag follows status unless set explicitly. OrderFilter includes a
 * LongTerm tab, but OrdersSnapshot counts only total, pending and done, so that tab has no count
 * field.
 */
package com.sollato.hdis.domain.orders

/** 医嘱类型。 */
enum class OrderType(val label: String) {
    LongTerm("长期"),
    Temporary("临时"),
}

/** 当日医嘱状态。 */
enum class OrderStatus(val label: String) {
    Pending("待执行"),
    Executed("已执行"),
    Cancelled("已作废"),
    Expired("已过期"),
}

/** 今日医嘱列表的页签。 */
enum class OrderFilter { All, Pending, Done, LongTerm }

/** 医嘱明细行的类别。 */
enum class OrderLineKind { Charge, Drug, Consumable }

/** 长期医嘱状态。 */
enum class LongTermOrderStatus(val label: String) {
    /**
     * This is the only status for which LongTermOrder.active defaults to true.
     */
    Active("生效中"),
    Stopped("已停止"),
}

/** 医嘱大类。 */
enum class OrdersCategory { LONG_TERM }

/** 医嘱明细行（收费项或耗材；耗材带批次）。 */
data class OrderLine(
    val kind: OrderLineKind,
    val code: String,
    val name: String,
    val batchNo: String? = null,
    val qty: Int = 1,
)

/** 今日医嘱一条。 */
data class MedicalOrder(
    val id: String,
    val patientNo: String,
    val patientName: String,
    val gender: String,
    val age: Int,
    val machineNo: String,
    val mode: String,
    val type: OrderType,
    val content: String,
    val startTime: String,
    val executeTime: String?,
    val doctor: String,
    /** 双签核对人。 */
    val reviewer: String?,
    val executor: String?,
    val status: OrderStatus,
    val lines: List<OrderLine> = emptyList(),
)

/** 长期医嘱一条；患者每次上机由它生成当日待执行医嘱。 */
data class LongTermOrder(
    val id: String,
    val patientId: String,
    val machineNo: String,
    val patientNo: String,
    val patientName: String,
    val gender: String,
    val age: Int,
    val mode: String,
    val category: OrdersCategory = OrdersCategory.LONG_TERM,
    val effectiveDate: String,
    val content: String,
    val stopTime: String?,
    val doctor: String,
    val status: LongTermOrderStatus,
    val active: Boolean = status == LongTermOrderStatus.Active,
)

/** 今日医嘱按页签筛出的列表与各页签计数。 */
data class OrdersSnapshot(
    val orders: List<MedicalOrder>,
    val totalCount: Int,
    val pendingCount: Int,
    val doneCount: Int,
    val activeFilter: OrderFilter,
)
