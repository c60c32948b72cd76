package com.sollato.hdis.data.inventory.mapper

import com.sollato.hdis.data.inventory.remote.dto.AdjustDocRequest
import com.sollato.hdis.data.inventory.remote.dto.AdjustLineDto
import com.sollato.hdis.data.inventory.remote.dto.ConsumptionRecordDto
import com.sollato.hdis.data.inventory.remote.dto.ExpiryAlertDto
import com.sollato.hdis.data.inventory.remote.dto.InOutReportRowDto
import com.sollato.hdis.data.inventory.remote.dto.InboundDocRequest
import com.sollato.hdis.data.inventory.remote.dto.InboundLineDto
import com.sollato.hdis.data.inventory.remote.dto.InventoryBatchDto
import com.sollato.hdis.data.inventory.remote.dto.InventoryItemDto
import com.sollato.hdis.data.inventory.remote.dto.InventoryOverviewDto
import com.sollato.hdis.data.inventory.remote.dto.LowStockAlertDto
import com.sollato.hdis.data.inventory.remote.dto.PatientConsumeDto
import com.sollato.hdis.data.inventory.remote.dto.PatientConsumeSummaryDto
import com.sollato.hdis.data.inventory.remote.dto.StockCatalogDto
import com.sollato.hdis.data.inventory.remote.dto.StockDocDto
import com.sollato.hdis.data.inventory.remote.dto.StockDocLineDto
import com.sollato.hdis.data.inventory.remote.dto.StockDocSubmitResultDto
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.domain.inventory.model.ConsumptionRecord
import com.sollato.hdis.domain.inventory.model.ExpiryAlert
import com.sollato.hdis.domain.inventory.model.ExpiryKind
import com.sollato.hdis.domain.inventory.model.GroupValue
import com.sollato.hdis.domain.inventory.model.InOutReportRow
import com.sollato.hdis.domain.inventory.model.InventoryBatch
import com.sollato.hdis.domain.inventory.model.InventoryItem
import com.sollato.hdis.domain.inventory.model.InventorySnapshot
import com.sollato.hdis.domain.inventory.model.InventoryStats
import com.sollato.hdis.domain.inventory.model.LowStockAlert
import com.sollato.hdis.domain.inventory.model.MonthFlow
import com.sollato.hdis.domain.inventory.model.PatientConsumeReport
import com.sollato.hdis.domain.inventory.model.PatientConsumeSummary
import com.sollato.hdis.domain.inventory.model.StockAlerts
import com.sollato.hdis.domain.inventory.model.StockCatalog
import com.sollato.hdis.domain.inventory.model.StockDoc
import com.sollato.hdis.domain.inventory.model.StockDocLine
import com.sollato.hdis.domain.inventory.model.StockDocStatus
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.model.StockDocSubmitResult
import com.sollato.hdis.domain.inventory.model.StockDocType
import com.sollato.hdis.domain.inventory.model.StockGroup

/**
 * Compares name with each StockGroup constant name ignoring case, so "tubing" and "TUBING" both
 * resolve to Tubing. A string that matches no constant also becomes StockGroup.Tubing instead of
 * failing.
 */
private fun group(name: String): StockGroup = StockGroup.entries.firstOrNull { it.name.equals(name, true) } ?: StockGroup.Tubing

/**
 * Works the same way as group: the match ignores case, and a name matching no ConsumableCategory
 * constant falls back to Material.
 */
private fun category(name: String): ConsumableCategory =
    ConsumableCategory.entries.firstOrNull { it.name.equals(name, true) } ?: ConsumableCategory.Material

/**
 * Copies fields one to one, except that unit is stored as dispenseUnit and group and category are
 * resolved through the helpers above. Flags and figures such as low, lowPct and costValue pass
 * through untouched.
 */
fun InventoryItemDto.toDomain() = InventoryItem(
    code = code, name = name, pinyin = pinyin, spec = spec, dispenseUnit = unit, group = group(group),
    category = category(category), low = low, hasExpired = hasExpired, hasSoon = hasSoon, lowPct = lowPct,
    batchCount = batchCount, available = available, safety = safety, costValue = costValue,
    nearestExpiry = nearestExpiry,
)

/**
 * Resolves group through group() and copies both prices and the available and reserved counts
 * unchanged.
 */
fun InventoryBatchDto.toDomain() = InventoryBatch(
    stockCode = stockCode, consumableCode = consumableCode, batchNo = batchNo, lotNo = lotNo, name = name,
    spec = spec, expiry = expiry, group = group(group), purchasePrice = purchasePrice,
    retailPrice = retailPrice, available = available, reserved = reserved,
)

/**
 * Arguments are positional. If LowStockAlert's parameters were reordered, same-typed values such
 * as available and safety would swap with no compile error.
 */
fun LowStockAlertDto.toDomain() = LowStockAlert(code, name, spec, unit, available, safety)

/**
 * Only a kind equal to "EXPIRED" (in any case) yields ExpiryKind.Expired. "SOON", and any other
 * value, becomes Soon.
 */
fun ExpiryAlertDto.toDomain() = ExpiryAlert(
    stockCode = stockCode, skuCode = code, name = name, batchNo = batchNo, lotNo = lotNo,
    available = available, roomUnit = unit, expiry = expiry,
    kind = if (kind.equals("EXPIRED", true)) ExpiryKind.Expired else ExpiryKind.Soon,
)

/**
 * Positional, eleven arguments. bookQty, realQty and diff stay null when the server omits them,
 * because the DTO defaults them to null.
 */
fun StockDocLineDto.toDomain() = StockDocLine(name, spec, batchNo, lotNo, unit, qty, price, amount, bookQty, realQty, diff)

/**
 * Both lookups ignore case. For example, a type of "in" resolves to IN. A type matching no
 * constant falls back to IN, and an unmatched status falls back to Done.
 */
fun StockDocDto.toDomain() = StockDoc(
    docNo = docNo,
    type = StockDocType.entries.firstOrNull { it.name.equals(type, true) } ?: StockDocType.IN,
    status = StockDocStatus.entries.firstOrNull { it.name.equals(status, true) } ?: StockDocStatus.Done,
    partner = partner, operator = operator, reviewer = reviewer, date = date, ward = ward, remark = remark,
    purpose = purpose, reason = reason, totalQty = totalQty, totalAmount = totalAmount,
    lines = lines.map { it.toDomain() },
)

/**
 * Every list maps element by element, so an empty list from the server gives an empty list here. A
 * block missing from the response arrives as its DTO default, meaning zero stats, empty alerts and
 * an empty month flow.
 */
fun InventoryOverviewDto.toDomain() = InventorySnapshot(
    stats = with(stats) {
        // Inside with(stats), bare names such as skuCount refer to InventoryStatsDto fields and
        // are passed positionally. Each group entry's string is resolved through group().
        InventoryStats(skuCount, batchCount, costValue, retailValue, lowCount, soonCount, expiredCount,
            groups.map { GroupValue(group(it.group), it.value) })
    },
    items = items.map { it.toDomain() },
    batches = batches.map { it.toDomain() },
    alerts = StockAlerts(alerts.low.map { it.toDomain() }, alerts.expiry.map { it.toDomain() }),
    monthFlow = with(monthFlow) { MonthFlow(inQty, outQty, inAmt, outAmt, pending, docCount) },
    recentDocs = recentDocs.map { it.toDomain() },
)

/**
 * Items and batches map independently; no link between a batch and its item is checked here.
 */
fun StockCatalogDto.toDomain() = StockCatalog(items.map { it.toDomain() }, batches.map { it.toDomain() })

/**
 * Quantities and amounts are copied as sent. Nothing here checks that begin, in, out and loss add
 * up to endQty.
 */
fun InOutReportRowDto.toDomain() = InOutReportRow(
    code = code, name = name, spec = spec, group = group(group), category = category(category),
    beginQty = beginQty, inQty = inQty, inAmt = inAmt, outQty = outQty, outAmt = outAmt,
    patOut = patOut, wardOut = wardOut, lossQty = lossQty, endQty = endQty,
)

/**
 * Positional arguments. Here lines is an Int copied as is, not a list.
 */
fun PatientConsumeSummaryDto.toDomain() =
    PatientConsumeSummary(patientNo, name, gender, age, mode, ward, sessions, qty, amount, lines)

/**
 * Positional, in ConsumptionRecordDto field order, so both sides must keep the same order.
 */
fun ConsumptionRecordDto.toDomain() =
    ConsumptionRecord(date, patientNo, patientName, mode, name, spec, batchNo, qty, unit, price, amount)

/**
 * Summary rows and detail records are mapped separately and are not cross-checked against each
 * other.
 */
fun PatientConsumeDto.toDomain() = PatientConsumeReport(summary.map { it.toDomain() }, detail.map { it.toDomain() })

/**
 * Builds the inbound request body from a domain submission. docDate and supplier are copied
 * directly, and every line is converted below.
 */
fun StockDocSubmission.Inbound.toDto() = InboundDocRequest(
    docDate = docDate,
    supplier = supplier,
    lines = lines.map {
        // Positional in InboundLineDto constructor order, from stockCode through qty; reordering
        // either type would misplace the same-typed strings or prices.
        InboundLineDto(it.stockCode, it.batchNo, it.lotNo, it.spec, it.expiry, it.produceDate, it.ybLevel,
            it.costPrice, it.price, it.qty)
    },
)

/**
 * Each adjust line sends only its batchNo and qty. The same body serves every adjust endpoint.
 */
fun StockDocSubmission.Adjust.toDto() = AdjustDocRequest(docDate, remark, lines.map { AdjustLineDto(it.batchNo, it.qty) })

/**
 * Only the document number is carried over.
 */
fun StockDocSubmitResultDto.toDomain() = StockDocSubmitResult(docNo)
