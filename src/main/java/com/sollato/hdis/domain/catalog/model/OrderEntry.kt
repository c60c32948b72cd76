/*
 * Domain types for entering orders: selectable patients, order marks, the entry catalog, editable
 * draft lines and the submitted form. A draft line derives whether it needs a batch, which
 * consumable code to fetch batches for, its unit price and its amount. NewOrderLine and
 * NewOrderInput carry plain values for submission.
 */
package com.sollato.hdis.domain.catalog.model

import com.sollato.hdis.domain.orders.OrderType

/** 开立医嘱可选的患者。[machineNo] 为 0 表示今日未排机。 */
data class OrderEntryPatient(
    val no: String,
    val name: String,
    val gender: String,
    val age: Int,
    val mode: String,
    val machineNo: Int,
)

/** 医嘱标记。 */
enum class OrderMark(val label: String) {
    Normal("普通"),
    Mente("门特"),
    SelfPay("自费"),
}

/** 草稿行类别。 */
enum class DraftKind { Charge, Consumable }

/** 开立医嘱用的目录：收费项、耗材、医嘱字典，今日在治患者与全部在管患者。 */
data class OrderEntryCatalog(
    val charges: List<ChargeItem>,
    val consumables: List<Consumable>,
    val templates: List<OrderTemplate>,
    val patients: List<OrderEntryPatient>,
    val allPatients: List<OrderEntryPatient>,
)

/** 待提交草稿的一行；耗材行及关联耗材的收费行须选定批次。 */
data class OrderDraftLine(
    val lineId: Int,
    val kind: DraftKind,
    val code: String,
    val name: String,
    val spec: String? = null,
    val unit: String,
    val ybCode: String,
    /** 收费行为其关联耗材编码（可空），耗材行为耗材自身编码。 */
    val bindingCode: String,
    val listPrice: Double,
    val qty: Int,
    val mente: Boolean = false,
    val batch: ConsumableBatch? = null,
    val selfPay: Double = 0.0,
) {
    /**
     * A bindingCode of only whitespace counts as unlinked, so such a charge line never waits for a
     * batch.
     */
    val needsBatch: Boolean get() = kind == DraftKind.Consumable || bindingCode.isNotBlank()

    /** 仍待选择批次。 */
    val batchPending: Boolean get() = needsBatch && batch == null

    /** 取批次所用的耗材编码。 */
    val consumableCode: String get() = if (kind == DraftKind.Consumable) code else bindingCode

    /** 耗材行按所选批次零售价计价，未选批次时为目录价。 */
    val unitPrice: Double get() = if (kind == DraftKind.Consumable) batch?.retailPrice ?: listPrice else listPrice

    /**
     * The amount is unit price times quantity, with no rounding and no subtraction of selfPay. For
     * example, a consumable line with batch retail price 12.5 and qty 3 gives 37.5. A charge line
     * uses listPrice even when a batch is attached.
     */
    val amount: Double get() = unitPrice * qty
}

/** 提交的一行。 */
data class NewOrderLine(
    val kind: DraftKind,
    val code: String,
    val name: String,
    val batchNo: String?,
    val qty: Int,
    val listPrice: Double,
    val selfPay: Double,
    val amount: Double,
)

/** 提交开立医嘱。 */
data class NewOrderInput(
    val cardNo: String,
    val patientName: String,
    val patientGender: String,
    val patientAge: Int,
    val treatMode: String,
    val dialysisMachine: Int,
    val orderType: OrderType,
    val mark: OrderMark,
    val lines: List<NewOrderLine>,
)
