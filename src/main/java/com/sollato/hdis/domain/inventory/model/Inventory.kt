/*
 * Holds the inventory models that are gathered into one InventorySnapshot for the inventory page:
 * per-item summaries, per-batch stock, aggregate stats, the month's flow, and the low-stock and
 * expiry alerts. Dates travel as ISO yyyy-MM-dd strings. InventoryDates produces today's date and
 * the near-expiry cutoff in that same format, so they can be compared with batch expiry as plain
 * text. StockAlerts keeps a single expiry list and derives its soon and expired views from each
 * alert's kind.
 */
package com.sollato.hdis.domain.inventory.model

import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import java.time.LocalDate

/** 按品种汇总的库存行。 */
data class InventoryItem(
    val code: String,
    val name: String,
    val pinyin: String,
    val spec: String,
    val dispenseUnit: String,
    val group: StockGroup,
    val category: ConsumableCategory,
    val low: Boolean,
    val hasExpired: Boolean,
    val hasSoon: Boolean,
    /** 可用量占安全库存的百分比（封顶 100）。 */
    val lowPct: Int,
    val batchCount: Int,
    val available: Int,
    val safety: Int,
    val costValue: Double,
    val nearestExpiry: String,
)

/** 一个批次的库存；[stockCode] 全局唯一。 */
data class InventoryBatch(
    val stockCode: String,
    val consumableCode: String,
    val batchNo: String,
    val lotNo: String,
    val name: String,
    val spec: String,
    /** ISO 日期 yyyy-MM-dd，按文本比较。 */
    val expiry: String,
    val group: StockGroup,
    val purchasePrice: Double,
    val retailPrice: Double,
    val available: Int,
    val reserved: Int,
)

/** 某一大类的库存成本。 */
data class GroupValue(val group: StockGroup, val value: Double)

data class InventoryStats(
    val skuCount: Int,
    val batchCount: Int,
    val costValue: Double,
    val retailValue: Double,
    val lowCount: Int,
    val soonCount: Int,
    val expiredCount: Int,
    val groups: List<GroupValue>,
) {
    /**
     * A plain sum with no deduplication; for example, 2 low + 3 soon + 1 expired gives 6.
     */
    val alertCount: Int get() = lowCount + soonCount + expiredCount
}

/** 本月出入库。 */
data class MonthFlow(
    val inQty: Int,
    val outQty: Int,
    val inAmt: Double,
    val outAmt: Double,
    val pending: Int,
    val docCount: Int,
)

data class LowStockAlert(
    val code: String,
    val name: String,
    val spec: String,
    val unit: String,
    val available: Int,
    val safety: Int,
)

data class ExpiryAlert(
    val stockCode: String,
    val skuCode: String,
    val name: String,
    val batchNo: String,
    val lotNo: String,
    val available: Int,
    val roomUnit: String,
    val expiry: String,
    val kind: ExpiryKind,
)

data class StockAlerts(val low: List<LowStockAlert>, val expiry: List<ExpiryAlert>) {
    /**
     * Refiltered on every read, costing one pass per access. Together with expired it splits
     * expiry completely, because ExpiryKind has only two values.
     */
    val soon: List<ExpiryAlert> get() = expiry.filter { it.kind == ExpiryKind.Soon }
    val expired: List<ExpiryAlert> get() = expiry.filter { it.kind == ExpiryKind.Expired }
}

/** 今天与近效期截止日（今天起 90 天），ISO 文本。 */
object InventoryDates {
    const val SOON_DAYS = 90L
    /**
     * Uses a getter so every read takes the current date from the system default time zone, not
     * the date at the moment the object was first used.
     */
    val today: String get() = LocalDate.now().toString()
    /**
     * Also recomputed on each read, as today plus SOON_DAYS, written as ISO text so it compares
     * correctly against expiry strings.
     */
    val expSoon: String get() = LocalDate.now().plusDays(SOON_DAYS).toString()
}

/** 库存页一次加载的全部数据。 */
data class InventorySnapshot(
    val stats: InventoryStats,
    val items: List<InventoryItem>,
    val batches: List<InventoryBatch>,
    val alerts: StockAlerts,
    val monthFlow: MonthFlow,
    val recentDocs: List<StockDoc>,
)

/** 发起单据用的品种 + 批次。 */
data class StockCatalog(val items: List<InventoryItem>, val batches: List<InventoryBatch>)
