/*
 * Enumerations for stock group, document type, document status and expiry-alert kind; each value
 * except the expiry kinds carries a Chinese display label.
 */
package com.sollato.hdis.domain.inventory.model

/** 库存大类。 */
enum class StockGroup(val label: String) {
    Tubing("管路耗材"),
    Dialyzer("透析器"),
    Fluid("透析液"),
    Drug("药品"),
}

/** 出入库单据类型；[partnerLabel] 是单据"对象"一栏的名称。 */
enum class StockDocType(val label: String, val partnerLabel: String) {
    /**
     * For LOSS and CHK, partnerLabel names a reason or a scope rather than a party.
     */
    IN("入库", "供应商"),
    OUT("出库", "领用科室"),
    BACK("退回", "退回科室"),
    LOSS("报损", "报损原因"),
    CHK("盘点", "盘点范围");

    /** 入库与退回增加库存。 */
    fun isInbound(): Boolean = this == IN || this == BACK
}

/** 单据状态。 */
enum class StockDocStatus(val label: String) {
    Done("已完成"),
    Pending("待审核"),
    Approving("审批中"),
    Draft("草稿"),
    Doing("进行中"),
    Void("已作废"),
}

/** 效期预警类别。 */
enum class ExpiryKind { Soon, Expired }
