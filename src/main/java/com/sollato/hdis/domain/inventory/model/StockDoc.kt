/*
 * Models stock documents in two forms: as read back (StockDoc with its lines) and as submitted
 * (StockDocSubmission). A submission is either Inbound, which carries a supplier and full batch
 * data on each line, or Adjust, which carries only a batch number and quantity per line and uses
 * its type field to say which adjustment it is. The stocktake fields bookQty, realQty and diff on
 * a line default to null.
 */
package com.sollato.hdis.domain.inventory.model

/** 出入库单据。盘点单的 [totalAmount] 为盈亏金额，可为负。 */
data class StockDoc(
    val docNo: String,
    val type: StockDocType,
    val status: StockDocStatus,
    val partner: String,
    val operator: String,
    val reviewer: String,
    val date: String,
    val ward: String,
    val remark: String,
    val purpose: String,
    val reason: String,
    val totalQty: Int,
    val totalAmount: Double,
    val lines: List<StockDocLine>,
)

/** 单据明细；盘点行另有账面 / 实盘 / 差异。 */
data class StockDocLine(
    val name: String,
    val spec: String,
    val batchNo: String,
    val lotNo: String,
    val unit: String,
    val qty: Int,
    val price: Double,
    val amount: Double,
    val bookQty: Int? = null,
    val realQty: Int? = null,
    val diff: Int? = null,
)

/** 待提交的单据。 */
sealed interface StockDocSubmission {
    /**
     * Has no type field; the variant itself carries the supplier and the per-line prices.
     */
    data class Inbound(
        val docDate: String,
        val supplier: String,
        val lines: List<InboundLineInput>,
    ) : StockDocSubmission

    /**
     * type selects the kind of adjustment, and each line's qty is read according to that kind.
     */
    data class Adjust(
        val type: StockDocType,
        val docDate: String,
        val remark: String,
        val lines: List<AdjustLineInput>,
    ) : StockDocSubmission
}

/** 入库行：[batchNo] 为空时按新批次登记。 */
data class InboundLineInput(
    val stockCode: String,
    val batchNo: String,
    val lotNo: String = "",
    val spec: String = "",
    val expiry: String = "",
    val produceDate: String = "",
    val ybLevel: String = "",
    val costPrice: Double,
    val price: Double = 0.0,
    val qty: Int,
)

/** 出库 / 退回 / 报损的数量，盘点的实盘数。 */
data class AdjustLineInput(val batchNo: String, val qty: Int)

/** 提交结果。 */
data class StockDocSubmitResult(val docNo: String)
