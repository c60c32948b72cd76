package com.sollato.hdis.stub

import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * Stand-in backend: stock, stock documents and reports. Stock on hand lives in the shared master
 * data (`catalog`: consumables with minStock, batches with qty); the documents are stored here
 * (seed/inventory.json, dates given as days before today). Submitting a document moves the
 * catalog's batch quantities; the in/out summary and the per-patient consumption (OUT documents
 * that name a patient, booked for each order's batch lines) are computed from the stored documents.
 */
class Inventory {
    val docs = seed("inventory").records("docs").onEach { d ->
        d["date"] = LocalDate.now().minusDays((d.remove("daysAgo") as Number).toLong()).toString()
    }
    private var seq = docs.size

    fun nextDocNo(type: String): String {
        seq += 1
        val prefix = mapOf("IN" to "RK", "OUT" to "CK", "BACK" to "TH", "LOSS" to "BS", "CHK" to "PD").getValue(type)
        return "$prefix${LocalDate.now().toString().replace("-", "")}%04d".format(seq)
    }
}

val Call.inventory: Inventory get() = server.area("inventory") { Inventory() }

private const val SOON_DAYS = 90L

private fun today() = LocalDate.now().toString()
private fun soonCut() = LocalDate.now().plusDays(SOON_DAYS).toString()

private fun num(v: Any?): Double = (v as? Number)?.toDouble() ?: 0.0
private fun int(v: Any?): Int = (v as? Number)?.toInt() ?: 0
private fun text(v: Any?): String = v?.toString() ?: ""

/** The catalog's Chinese category as the app's stock group and category. */
private fun groupOf(category: String): String = when {
    "药" in category -> "Drug"
    "透析器" in category || "灌流器" in category -> "Dialyzer"
    "液" in category -> "Fluid"
    else -> "Tubing"
}

private fun categoryOf(category: String): String = if ("药" in category) "Drug" else "Material"

private fun Catalog.consumable(code: String?): MutableMap<String, Any?> =
    consumables.firstOrNull { it["code"] == code } ?: fail("耗材不存在：$code", 404)

private fun Catalog.batch(id: String?): MutableMap<String, Any?> =
    batches.firstOrNull { it["id"] == id } ?: fail("批次不存在：$id", 404)

private fun cost(b: Map<String, Any?>): Double = num(b["purchasePrice"] ?: b["retailPrice"])

private fun Catalog.batchJson(b: Map<String, Any?>): Map<String, Any?> {
    val c = consumable(text(b["consumableCode"]))
    return mapOf(
        "stockCode" to b["id"], "consumableCode" to c["code"], "batchNo" to b["id"], "lotNo" to b["batchNo"],
        "name" to c["name"], "spec" to (b["spec"] ?: c["spec"]), "expiry" to b["expiryDate"],
        "group" to groupOf(text(c["category"])), "purchasePrice" to cost(b), "retailPrice" to num(b["retailPrice"]),
        "available" to int(b["qty"]), "reserved" to 0,
    )
}

private fun Catalog.itemJson(c: Map<String, Any?>): Map<String, Any?> {
    val stocked = batches.filter { it["consumableCode"] == c["code"] && int(it["qty"]) > 0 }
    val available = stocked.sumOf { int(it["qty"]) }
    val safety = int(c["minStock"])
    val expiries = stocked.map { text(it["expiryDate"]) }
    return mapOf(
        "code" to c["code"], "name" to c["name"], "pinyin" to (c["pinyin"] ?: ""), "spec" to c["spec"],
        "unit" to c["unit"], "group" to groupOf(text(c["category"])), "category" to categoryOf(text(c["category"])),
        "low" to (available < safety), "hasExpired" to expiries.any { it < today() },
        "hasSoon" to expiries.any { it >= today() && it < soonCut() },
        "lowPct" to (if (safety > 0) minOf(100, available * 100 / safety) else 100),
        "batchCount" to stocked.size, "available" to available, "safety" to safety,
        "costValue" to stocked.sumOf { int(it["qty"]) * cost(it) },
        "nearestExpiry" to (expiries.filter { it >= today() }.minOrNull() ?: expiries.minOrNull() ?: ""),
    )
}

private fun Catalog.activeConsumables() = consumables.filter { it["active"] != false }

@Suppress("UNCHECKED_CAST")
private fun linesOf(doc: Map<String, Any?>) = doc["lines"] as List<MutableMap<String, Any?>>

/** A stored document as the app reads it; line names come from the master data. */
private fun Catalog.docJson(d: Map<String, Any?>): Map<String, Any?> {
    val lines = linesOf(d).map { l ->
        val c = consumables.firstOrNull { it["code"] == l["code"] }
        val b = batches.firstOrNull { it["id"] == l["batchNo"] }
        l + mapOf("name" to c?.get("name"), "spec" to (b?.get("spec") ?: c?.get("spec")), "unit" to c?.get("unit"),
            "lotNo" to b?.get("batchNo"), "amount" to (l["amount"] ?: (int(l["qty"]) * num(l["price"]))))
    }
    return d.filterKeys { it != "lines" && it != "patientNo" && it != "orderId" } + mapOf(
        "lines" to lines,
        "totalQty" to lines.sumOf { int(it["qty"]) },
        "totalAmount" to lines.sumOf { num(it["amount"]) },
    )
}

/** Signed stock change of one line: receipts and returns add, issues and losses take away. */
private fun net(type: Any?, line: Map<String, Any?>): Int = when (type) {
    "IN", "BACK" -> int(line["qty"])
    "OUT", "LOSS" -> -int(line["qty"])
    else -> int(line["diff"])
}

private fun Call.inRange(date: String): Boolean =
    (query["from"].isNullOrBlank() || date >= query.getValue("from")) &&
        (query["to"].isNullOrBlank() || date <= query.getValue("to"))

private fun Call.submit(type: String): Map<String, Any?> {
    val cat = catalog
    val lines = (body["lines"] as? JsonArray)?.map { it as JsonObject }.orEmpty()
    if (lines.isEmpty()) fail("单据没有明细")
    val stored = lines.map { l ->
        val qty = l.int("qty") ?: 0
        if (type != "CHK" && qty <= 0) fail("数量须大于 0")
        if (type == "CHK" && qty < 0) fail("实盘数不能为负")
        if (type == "IN") {
            val c = cat.consumable(l.need("stockCode"))
            val batch = l.str("batchNo")?.takeIf { it.isNotBlank() }?.let { cat.batch(it) } ?: run {
                val lotNo = l.need("lotNo")
                val expiry = l.need("expiry")
                if (cat.batches.any { it["consumableCode"] == c["code"] && it["batchNo"] == lotNo }) {
                    fail("该批号已登记：$lotNo")
                }
                mutableMapOf<String, Any?>(
                    "id" to "B%03d".format(cat.batches.size + 1), "consumableCode" to c["code"], "batchNo" to lotNo,
                    "produceDate" to l.str("produceDate").orEmpty(), "expiryDate" to expiry, "qty" to 0L,
                    "retailPrice" to (l.double("price") ?: 0.0), "supplier" to body.str("supplier").orEmpty(),
                    "spec" to (l.str("spec")?.ifBlank { null } ?: c["spec"]), "insuranceLevel" to l.str("ybLevel"),
                ).also { cat.batches += it }
            }
            batch["qty"] = int(batch["qty"]) + qty
            batch["purchasePrice"] = l.double("costPrice") ?: cost(batch)
            mutableMapOf<String, Any?>("code" to c["code"], "batchNo" to batch["id"], "qty" to qty, "price" to cost(batch))
        } else {
            val batch = cat.batch(l.need("batchNo"))
            val book = int(batch["qty"])
            val line = mutableMapOf<String, Any?>("code" to batch["consumableCode"], "batchNo" to batch["id"], "price" to cost(batch))
            when (type) {
                "OUT", "LOSS" -> {
                    if (qty > book) fail("库存不足：${cat.consumable(text(batch["consumableCode"]))["name"]} 批号 ${batch["batchNo"]} 可用 $book")
                    batch["qty"] = book - qty
                    line["qty"] = qty
                }
                "BACK" -> { batch["qty"] = book + qty; line["qty"] = qty }
                else -> {
                    batch["qty"] = qty
                    line += mapOf("qty" to qty, "bookQty" to book, "realQty" to qty, "diff" to qty - book,
                        "amount" to (qty - book) * cost(batch))
                }
            }
            line
        }
    }
    val remark = body.str("remark").orEmpty()
    val doc = mutableMapOf<String, Any?>(
        "docNo" to inventory.nextDocNo(type), "type" to type, "status" to "DONE",
        "partner" to if (type == "IN") body.str("supplier").orEmpty() else remark,
        "operator" to me["name"], "reviewer" to "", "date" to (body.str("docDate")?.ifBlank { null } ?: today()),
        "ward" to "", "remark" to remark, "purpose" to if (type == "OUT") remark else "",
        "reason" to if (type == "LOSS") remark else "", "lines" to stored,
    )
    inventory.docs += doc
    return mapOf("docNo" to doc["docNo"])
}

/** The batch stock an order took, as the patient's consumption: an OUT document naming the patient and the order. */
internal fun Call.bookPatientUse(orderId: String, patientNo: String, ward: String, takes: List<Pair<Map<String, Any?>, Int>>) {
    if (takes.isEmpty()) return
    inventory.docs += mutableMapOf<String, Any?>(
        "docNo" to inventory.nextDocNo("OUT"), "type" to "OUT", "status" to "DONE", "partner" to patients.byNo(patientNo)["name"],
        "operator" to me["name"], "reviewer" to "", "date" to today(), "ward" to ward, "remark" to "透析耗用",
        "purpose" to "透析耗用", "reason" to "", "patientNo" to patientNo, "orderId" to orderId,
        "lines" to takes.map { (b, qty) -> mutableMapOf("code" to b["consumableCode"], "batchNo" to b["id"], "qty" to qty, "price" to cost(b)) },
    )
}

internal fun StubServer.inventoryRoutes() {
    route("GET", "api/inventory/overview") {
        val cat = catalog
        val items = cat.activeConsumables().map { cat.itemJson(it) }
        val stocked = cat.batches.filter { int(it["qty"]) > 0 }
        val low = items.filter { it["low"] == true }.map {
            mapOf("code" to it["code"], "name" to it["name"], "spec" to it["spec"], "unit" to it["unit"],
                "available" to it["available"], "safety" to it["safety"])
        }
        val expiry = stocked.filter { text(it["expiryDate"]) < soonCut() }.sortedBy { text(it["expiryDate"]) }.map { b ->
            val c = cat.consumable(text(b["consumableCode"]))
            mapOf("stockCode" to b["id"], "code" to c["code"], "name" to c["name"], "batchNo" to b["id"],
                "lotNo" to b["batchNo"], "available" to int(b["qty"]), "unit" to c["unit"], "expiry" to b["expiryDate"],
                "kind" to if (text(b["expiryDate"]) < today()) "EXPIRED" else "SOON")
        }
        val monthStart = LocalDate.now().withDayOfMonth(1).toString()
        val month = inventory.docs.filter { text(it["date"]) >= monthStart }.map { cat.docJson(it) }
        fun sum(types: Set<String>, key: String) = month.filter { it["type"] in types }.sumOf { num(it[key]) }
        mapOf(
            "stats" to mapOf(
                "skuCount" to items.size, "batchCount" to stocked.size,
                "costValue" to stocked.sumOf { int(it["qty"]) * cost(it) },
                "retailValue" to stocked.sumOf { int(it["qty"]) * num(it["retailPrice"]) },
                "lowCount" to low.size, "soonCount" to expiry.count { it["kind"] == "SOON" },
                "expiredCount" to expiry.count { it["kind"] == "EXPIRED" },
                "groups" to items.groupBy { it["group"] }.map { (g, list) -> mapOf("group" to g, "value" to list.sumOf { num(it["costValue"]) }) },
            ),
            "items" to items,
            "batches" to stocked.map { cat.batchJson(it) },
            "alerts" to mapOf("low" to low, "expiry" to expiry),
            "monthFlow" to mapOf(
                "inQty" to sum(setOf("IN", "BACK"), "totalQty").toInt(), "outQty" to sum(setOf("OUT"), "totalQty").toInt(),
                "inAmt" to sum(setOf("IN", "BACK"), "totalAmount"), "outAmt" to sum(setOf("OUT"), "totalAmount"),
                "pending" to inventory.docs.count { it["status"] == "PENDING" }, "docCount" to month.size,
            ),
            "recentDocs" to inventory.docs.sortedByDescending { text(it["date"]) }.take(10).map { cat.docJson(it) },
        )
    }
    route("GET", "api/inventory/catalog") {
        val cat = catalog
        mapOf("items" to cat.activeConsumables().map { cat.itemJson(it) }, "batches" to cat.batches.map { cat.batchJson(it) })
    }
    route("GET", "api/inventory/docs") {
        val pageNum = query["pageNum"]?.toIntOrNull() ?: 1
        val pageSize = query["pageSize"]?.toIntOrNull() ?: 20
        val type = query["type"]?.ifBlank { null }
        val kw = query["keyword"]?.trim()?.lowercase().orEmpty()
        val matched = inventory.docs.reversed().sortedByDescending { text(it["date"]) }
            .filter { type == null || it["type"] == type }
            .filter { d -> kw.isEmpty() || listOf("docNo", "partner", "operator").any { text(d[it]).lowercase().contains(kw) } }
        mapOf("pageNum" to pageNum, "pageSize" to pageSize, "total" to matched.size,
            "records" to matched.drop((pageNum - 1) * pageSize).take(pageSize).map { catalog.docJson(it) })
    }
    route("POST", "api/inventory/docs/in") { submit("IN") }
    route("POST", "api/inventory/docs/out") { submit("OUT") }
    route("POST", "api/inventory/docs/back") { submit("BACK") }
    route("POST", "api/inventory/docs/loss") { submit("LOSS") }
    route("POST", "api/inventory/docs/check") { submit("CHK") }

    route("GET", "api/inventory/report/in-out") {
        val cat = catalog
        val to = query["to"]?.ifBlank { null }
        val lines = inventory.docs.flatMap { d -> linesOf(d).map { Triple(d, it, text(d["date"])) } }
        cat.activeConsumables().map { c ->
            val mine = lines.filter { it.second["code"] == c["code"] }
            val inRange = mine.filter { inRange(it.third) }
            fun qty(types: Set<String>, patient: Boolean? = null) = inRange
                .filter { it.first["type"] in types && (patient == null || (it.first["patientNo"] != null) == patient) }
                .sumOf { int(it.second["qty"]) }
            fun amt(types: Set<String>) = inRange.filter { it.first["type"] in types }
                .sumOf { int(it.second["qty"]) * num(it.second["price"]) }
            val stock = cat.batches.filter { it["consumableCode"] == c["code"] }.sumOf { int(it["qty"]) }
            val end = stock - mine.filter { to != null && it.third > to }.sumOf { net(it.first["type"], it.second) }
            mapOf(
                "code" to c["code"], "name" to c["name"], "spec" to c["spec"],
                "group" to groupOf(text(c["category"])), "category" to categoryOf(text(c["category"])),
                "beginQty" to end - inRange.sumOf { net(it.first["type"], it.second) },
                "inQty" to qty(setOf("IN", "BACK")), "inAmt" to amt(setOf("IN", "BACK")),
                "outQty" to qty(setOf("OUT")), "outAmt" to amt(setOf("OUT")),
                "patOut" to qty(setOf("OUT"), patient = true), "wardOut" to qty(setOf("OUT"), patient = false),
                "lossQty" to qty(setOf("LOSS")), "endQty" to end,
            )
        }
    }
    route("GET", "api/inventory/report/patient-consume") {
        val cat = catalog
        val detail = inventory.docs.filter { it["type"] == "OUT" && it["patientNo"] != null && inRange(text(it["date"])) }
            .sortedBy { text(it["date"]) }
            .flatMap { d ->
                val p = patients.byNo(text(d["patientNo"]))
                linesOf(d).map { l ->
                    val c = cat.consumables.firstOrNull { it["code"] == l["code"] }
                    mapOf("date" to d["date"], "patientNo" to p["patientNo"], "patientName" to p["name"], "mode" to p["mode"],
                        "name" to c?.get("name"), "spec" to c?.get("spec"), "batchNo" to l["batchNo"],
                        "qty" to int(l["qty"]), "unit" to c?.get("unit"), "price" to num(l["price"]),
                        "amount" to int(l["qty"]) * num(l["price"]), "ward" to d["ward"])
                }
            }
        val summary = detail.groupBy { text(it["patientNo"]) }.map { (no, rows) ->
            val p = patients.byNo(no)
            mapOf("patientNo" to no, "name" to p["name"], "gender" to if (p["gender"] == "F") "女" else "男",
                "age" to p["age"], "mode" to p["mode"], "ward" to rows.last()["ward"],
                "sessions" to rows.map { it["date"] }.distinct().size, "qty" to rows.sumOf { int(it["qty"]) },
                "amount" to rows.sumOf { num(it["amount"]) }, "lines" to rows.size)
        }
        mapOf("summary" to summary, "detail" to detail)
    }
}
