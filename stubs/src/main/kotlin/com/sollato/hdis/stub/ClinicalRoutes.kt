package com.sollato.hdis.stub

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonObject

/**
 * Stand-in backend: treatment sheets, signing, orders and order entry (seed/clinical.json).
 * One sheet per patient and day holds what each section saved; orders live per day; order entry
 * takes stock from the catalog's batches and voiding gives it back.
 */
class Clinical {
    private val seed = seed("clinical")
    var dualSignRequired: Boolean = seed.bool("dualSignRequired") ?: true

    /** user id → 4-digit quick confirm code. */
    @Suppress("UNCHECKED_CAST")
    val confirmCodes = fromJson(seed["confirmCodes"]) as MutableMap<String, Any?>

    @Suppress("UNCHECKED_CAST")
    val dicts = fromJson(seed["dicts"]) as Map<String, List<String>>

    @Suppress("UNCHECKED_CAST")
    val checkItems = fromJson(seed["checkItems"]) as Map<String, List<Map<String, Any?>>>

    /** "patientNo|date" → sheet sections (prescription, preEval, postEval, dualCheck, summary, monitoringRecords). */
    val sheets = mutableMapOf<String, MutableMap<String, Any?>>()
    val orders = seed.records("orders")
    val longTermOrders = seed.records("longTermOrders")
    private var nextId = 5000

    init {
        val today = LocalDate.now()
        for (s in seed.records("sheets")) {
            val no = s.remove("patientNo") as String
            listOf("prescription", "preEval").forEach { key -> (s[key] as? MutableMap<String, Any?>)?.set("status", "Confirmed") }
            (s["preEval"] as? MutableMap<String, Any?>)?.let { derivePre(it) }
            sheets["$no|$today"] = s
        }
        orders.forEach { it["date"] = today.toString() }
        longTermOrders.forEach {
            it["effectiveDate"] = today.minusDays((it.remove("effectiveDaysAgo") as Number).toLong()).toString()
        }
    }

    fun newId(prefix: String) = prefix + (nextId++)

    fun sheet(patientNo: String, create: Boolean): MutableMap<String, Any?>? {
        val key = "$patientNo|${LocalDate.now()}"
        return sheets[key] ?: if (create) mutableMapOf<String, Any?>().also { sheets[key] = it } else null
    }

    fun derivePre(pre: MutableMap<String, Any?>) {
        val actual = num(pre["preWeightKg"]) - num(pre["clothingWeightKg"])
        val gain = actual - num(pre["lastPostWeightKg"])
        pre["actualPreWeightKg"] = actual
        pre["weightGainKg"] = gain
        pre["totalUfLiters"] = gain + num(pre["extraUfLiters"])
    }
}

private fun num(v: Any?): Double = (v as? Number)?.toDouble() ?: 0.0

val Call.clinical: Clinical get() = server.area("clinical") { Clinical() }

private val HM: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
private val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

/** Signer ids are the accounts' numeric ids. */
private fun signerId(user: Map<String, Any?>): Long = (user["id"] as String).toLong()

private fun Call.userBySignerId(id: Long?): MutableMap<String, Any?>? =
    id?.let { sid -> accounts.users.firstOrNull { signerId(it) == sid } }

private fun genderLabel(g: Any?): String = when (g) { "M" -> "男"; "F" -> "女"; else -> g?.toString().orEmpty() }

/** Today's schedule row of a patient, if the patient dialyses today. */
private fun Call.todaySlot(patientNo: String): Map<String, Any?>? =
    schedule.effective(LocalDate.now()).firstOrNull { it["patientNo"] == patientNo }

private fun machineDigits(machine: Any?): Int = machine?.toString()?.filter(Char::isDigit)?.toIntOrNull() ?: 0

/** Request body without the patient number, as a stored section. */
private fun Call.section(status: String = "Confirmed"): MutableMap<String, Any?> {
    @Suppress("UNCHECKED_CAST")
    val map = fromJson(body) as MutableMap<String, Any?>
    map.remove("patientNo")
    map["status"] = status
    return map
}

private fun Call.sheetFor(body: JsonObject): MutableMap<String, Any?> {
    val no = body.need("patientNo")
    patients.byNo(no)
    return clinical.sheet(no, create = true)!!
}

private fun Call.blankDualCheck(): Map<String, Any?> =
    clinical.checkItems.mapValues { (_, items) -> items.map { it + ("checked" to false) } } + ("status" to "NotStarted")

private fun Call.sheetView(patientNo: String): Map<String, Any?> {
    val p = patients.byNo(patientNo)
    val slot = todaySlot(patientNo)
    val s = clinical.sheet(patientNo, create = false).orEmpty()
    val records = s["monitoringRecords"] as? List<*> ?: emptyList<Any>()
    // Today's queue session, where there is one, holds the patient's status.
    val status = ward.sessions[patientNo]?.get("status") as String? ?: when {
        s["postEval"] != null -> "Done"
        records.isNotEmpty() -> "OnDialysis"
        slot != null -> "Waiting"
        else -> null
    }
    val zone = slot?.get("zoneCode")?.let { code -> schedule.zones.firstOrNull { it["code"] == code }?.get("name") ?: code }
    return mapOf(
        "sheetId" to if (s.isEmpty()) "" else "$patientNo-${LocalDate.now()}",
        "patientNo" to patientNo,
        "patientName" to p["name"],
        "gender" to genderLabel(p["gender"]),
        "age" to p["age"],
        "machineNo" to slot?.get("machineNo").text(),
        "bedZone" to zone.text(),
        "bedNo" to slot?.get("bedNo")?.toString().text(),
        "sessionDate" to LocalDate.now().toString(),
        "sessionStatus" to status,
        // An unsaved prescription starts from the patient's file and today's machine.
        "prescription" to (s["prescription"] ?: mapOf(
            "machineNo" to slot?.get("machineNo").text(),
            "dialysisMode" to p["mode"],
            "dryWeightKg" to p["dryWeight"],
            "vascularAccess" to p["vascularAccess"],
            "status" to "NotStarted",
        )),
        "preEval" to (s["preEval"] ?: mapOf("status" to "NotStarted")),
        "postEval" to (s["postEval"] ?: mapOf("status" to "NotStarted")),
        "dualCheck" to (s["dualCheck"] ?: blankDualCheck()),
        "summary" to (s["summary"] ?: mapOf("status" to "NotStarted")),
        "monitoringRecords" to records,
    )
}

private fun Any?.text(): String = this?.toString() ?: ""

/** Checks [code] against the confirm code of [user]; a missing code or a mismatch is refused. */
private fun Call.checkCode(user: Map<String, Any?>, code: String?, who: String) {
    val expected = clinical.confirmCodes[user["id"]] ?: fail("${who}尚未设置快捷确认码")
    if (code != expected) fail("${who}确认码错误")
}

private fun Call.patientSummary(no: String): Map<String, Any?> {
    val p = patients.byNo(no)
    return mapOf("patientNo" to no, "patientName" to p["name"], "gender" to genderLabel(p["gender"]), "age" to p["age"], "mode" to p["mode"])
}

private fun Call.todayOrders() = clinical.orders.filter { it["date"] == LocalDate.now().toString() }

private fun Call.order(id: String) = clinical.orders.firstOrNull { it["id"] == id } ?: fail("医嘱不存在", 404)

private fun Call.orderView(o: Map<String, Any?>): Map<String, Any?> {
    val no = o["patientNo"] as String
    return o + patientSummary(no) + mapOf("machineNo" to (o["machineNo"] ?: machineDigits(todaySlot(no)?.get("machineNo")).takeIf { it > 0 }?.toString().text()))
}

/** Gives the stock of the order's batch lines back (void), and takes it out of the patient's consumption. */
private fun Call.releaseStock(o: Map<String, Any?>) {
    inventory.docs.removeIf { it["orderId"] == o["id"] }
    @Suppress("UNCHECKED_CAST")
    for (line in o["lines"] as List<Map<String, Any?>>) {
        val batchNo = line["batchNo"] ?: continue
        val batch = catalog.batches.firstOrNull { it["batchNo"] == batchNo } ?: continue
        batch["qty"] = (batch["qty"] as Number).toInt() + (line["qty"] as Number).toInt()
    }
}

private fun Call.orderEntryPatient(p: Map<String, Any?>): Map<String, Any?> = mapOf(
    "patientNo" to p["patientNo"],
    "name" to p["name"],
    "gender" to genderLabel(p["gender"]),
    "age" to p["age"],
    "mode" to p["mode"],
    "machineNo" to machineDigits(todaySlot(p["patientNo"] as String)?.get("machineNo")),
)

internal fun StubServer.clinicalRoutes() {
    // —— 透析单 ——
    route("GET", "api/treatment/sheets") {
        val suffix = "|${LocalDate.now()}"
        clinical.sheets.keys.filter { it.endsWith(suffix) }.map { it.removeSuffix(suffix) }
    }
    route("GET", "api/treatment/sheets/{patientNo}") { sheetView(path("patientNo")) }
    route("GET", "api/treatment/dicts") {
        val types = query["types"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        types.associateWith { t -> clinical.dicts[t].orEmpty().map { mapOf("label" to it, "value" to it) } }
    }
    route("POST", "api/treatment/monitoring") {
        val sheet = sheetFor(body)
        if (body.str("recordTime").isNullOrBlank()) fail("请填写记录时间")
        @Suppress("UNCHECKED_CAST")
        val records = sheet.getOrPut("monitoringRecords") { mutableListOf<Any?>() } as MutableList<Any?>
        val record = section().apply {
            remove("status")
            put("id", clinical.newId("m"))
            // The machine's cumulative ultrafiltration does not go down between readings.
            put("ufVolumeMl", (records.lastOrNull() as? Map<*, *>)?.get("ufVolumeMl") ?: 0)
            put("recorder", me["name"])
        }
        records += record
        record["id"]
    }
    route("PUT", "api/treatment/pre-eval") {
        val sheet = sheetFor(body)
        if (body.str("bloodPressureMmhg").isNullOrBlank()) fail("请填写血压")
        sheet["preEval"] = section().also { clinical.derivePre(it) }
        null
    }
    route("PUT", "api/treatment/prescription") {
        val sheet = sheetFor(body)
        if (body.str("machineNo").isNullOrBlank() || body.str("dialyzer").isNullOrBlank()) fail("处方必填项未填写")
        sheet["prescription"] = section()
        null
    }
    route("PUT", "api/treatment/post-eval") {
        val sheet = sheetFor(body)
        if (body.str("bloodPressureMmhg").isNullOrBlank()) fail("请填写血压")
        @Suppress("UNCHECKED_CAST")
        val pre = sheet["preEval"] as? Map<String, Any?>
        sheet["postEval"] = section().also {
            val actual = num(it["postWeightKg"]) - num(it["clothingWeightKg"])
            it["actualPostWeightKg"] = actual
            it["weightLossKg"] = if (pre == null) 0.0 else num(pre["actualPreWeightKg"]) - actual
        }
        null
    }
    route("PUT", "api/treatment/dual-check") {
        val sheet = sheetFor(body)
        checkCode(me, body.str("operatorCode"), "本人")
        var checkerName = ""
        if (clinical.dualSignRequired) {
            val checker = userBySignerId(body.str("checkerUserId")?.toLongOrNull()) ?: fail("请选择核对护士")
            if (checker["id"] == userId) fail("核对护士不能是本人")
            checkCode(checker, body.str("checkerCode"), "核对护士")
            checkerName = checker["name"] as String
        }
        sheet["dualCheck"] = section().apply {
            remove("operatorCode"); remove("checkerUserId"); remove("checkerCode")
            put("operatorName", me["name"])
            put("checkerName", checkerName)
            put("checkedAt", LocalDateTime.now().format(DATE_TIME))
        }
        null
    }
    route("PUT", "api/treatment/summary") {
        val sheet = sheetFor(body)
        if (body.str("summaryText").isNullOrBlank()) fail("请填写小结正文")
        sheet["summary"] = section()
        null
    }

    // —— 签名 ——
    route("GET", "api/signing/dual-sign") { clinical.dualSignRequired }
    route("PUT", "api/signing/dual-sign") {
        clinical.dualSignRequired = body.bool("enabled") ?: fail("缺少参数：enabled")
        null
    }
    route("GET", "api/signing/signers") {
        accounts.users.filter { it["enabled"] == true }.map {
            mapOf("id" to signerId(it), "name" to it["name"], "hasConfirmCode" to (it["id"] in clinical.confirmCodes))
        }
    }
    route("GET", "api/signing/confirm-code") { userId in clinical.confirmCodes }
    route("PUT", "api/signing/confirm-code") {
        val code = body.str("code").orEmpty()
        if (!Regex("^\\d{4}$").matches(code)) fail("确认码须为 4 位数字")
        clinical.confirmCodes[userId!!] = code
        null
    }

    // —— 今日医嘱 ——
    route("GET", "api/orders/today") {
        val filter = query["filter"] ?: "Pending"
        val today = todayOrders()
        val shown = when (filter) {
            "All" -> today
            "Pending" -> today.filter { it["status"] == "Pending" }
            "Done" -> today.filter { it["status"] == "Executed" }
            else -> fail("未知的筛选：$filter")
        }
        mapOf(
            "orders" to shown.sortedBy { it["startTime"] as String }.map { orderView(it) },
            "totalCount" to today.size,
            "pendingCount" to today.count { it["status"] == "Pending" },
            "doneCount" to today.count { it["status"] == "Executed" },
            "activeFilter" to filter,
        )
    }
    route("GET", "api/orders/long-term") {
        clinical.longTermOrders.sortedByDescending { it["effectiveDate"] as String }.map { o ->
            val no = o["patientNo"] as String
            o + patientSummary(no) + mapOf("machineNo" to todaySlot(no)?.get("machineNo").text())
        }
    }
    route("POST", "api/orders/{id}/execute") {
        val o = order(path("id"))
        if (o["status"] != "Pending") fail("仅待执行医嘱可执行")
        var reviewer: String? = null
        if (clinical.dualSignRequired) {
            val r = userBySignerId(body.str("reviewerUserId")?.toLongOrNull()) ?: fail("请选择核对人")
            if (r["id"] == userId) fail("核对人不能是本人")
            checkCode(r, body.str("reviewerCode"), "核对人")
            reviewer = r["name"] as String
        }
        o["status"] = "Executed"
        o["executeTime"] = LocalDateTime.now().format(HM)
        o["executor"] = me["name"]
        o["reviewer"] = reviewer
        null
    }
    route("POST", "api/orders/{id}/revoke") {
        val o = order(path("id"))
        if (o["status"] != "Executed") fail("仅已执行医嘱可撤销")
        o["status"] = "Pending"
        o["executeTime"] = null
        o["executor"] = null
        o["reviewer"] = null
        null
    }
    route("POST", "api/orders/{id}/cancel") {
        val o = order(path("id"))
        if (o["status"] != "Pending") fail("仅待执行医嘱可作废")
        o["status"] = "Cancelled"
        releaseStock(o)
        null
    }
    route("POST", "api/orders/long-term/{id}/stop") {
        val o = clinical.longTermOrders.firstOrNull { it["id"] == path("id") } ?: fail("长期医嘱不存在", 404)
        if (o["status"] != "Active") fail("该长期医嘱已停止")
        o["status"] = "Stopped"
        o["stopTime"] = LocalDateTime.now().format(DATE_TIME)
        null
    }

    // —— 开立医嘱 ——
    route("GET", "api/order-entry/catalog") {
        val c = catalog
        val stock = c.batches.groupBy { it["consumableCode"] }.mapValues { (_, b) -> b.sumOf { (it["qty"] as Number).toInt() } }
        val active = patients.patients.filter { it["status"] == "ACTIVE" }
        mapOf(
            "charges" to c.chargeItems.filter { it["active"] != false }.map {
                mapOf(
                    "code" to it["code"], "name" to it["name"], "unit" to it["unit"], "price" to it["price"],
                    "ybCode" to it["ybCode"].text(), "linkCode" to it["linkCode"].text(),
                    "category" to (it["category"] ?: it["insuranceLevel"]).text(),
                )
            },
            "consumables" to c.consumables.filter { it["active"] != false }.map {
                mapOf(
                    "code" to it["code"], "name" to it["name"], "spec" to it["spec"], "unit" to it["unit"],
                    "dispenseUnit" to it["unit"], "price" to it["price"], "stock" to (stock[it["code"]] ?: 0),
                    "pinyin" to it["pinyin"].text(),
                )
            },
            "templates" to c.templates.map { t ->
                @Suppress("UNCHECKED_CAST")
                val items = t["items"] as List<Map<String, Any?>>
                val charges = items.filter { it["type"] == "CHARGE" }
                mapOf(
                    "code" to t["id"], "name" to t["name"],
                    "charges" to charges.map { mapOf("chargeCode" to it["code"], "qty" to it["qty"]) },
                    "group" to if (t["kind"] == "TEMP") "临时" else "长期",
                    "executeChargeCode" to charges.firstOrNull()?.get("code").text(),
                )
            },
            "todayPatients" to active.filter { todaySlot(it["patientNo"] as String) != null }.map { orderEntryPatient(it) },
            "allPatients" to active.map { orderEntryPatient(it) },
        )
    }
    route("GET", "api/order-entry/batches") {
        val code = query["consumableCode"] ?: fail("缺少参数：consumableCode")
        val unit = catalog.consumables.firstOrNull { it["code"] == code }?.get("unit")
        catalog.batches.filter { it["consumableCode"] == code && (it["qty"] as Number).toInt() > 0 }
            .sortedBy { it["expiryDate"] as String }
            .map {
                mapOf(
                    "stockCode" to it["id"], "batchNo" to it["batchNo"], "lotNo" to it["batchNo"],
                    "consumableCode" to code, "factory" to it["supplier"], "supplier" to it["supplier"],
                    "unit" to unit, "retailPrice" to it["retailPrice"], "available" to it["qty"],
                    "expiry" to it["expiryDate"],
                )
            }
    }
    route("POST", "api/order-entry/orders") {
        val no = body.need("cardNo")
        patients.byNo(no)
        val type = body.need("orderType")
        val slot = todaySlot(no)
        if (type == "Temporary" && slot == null) fail("临时医嘱仅可为今日在治患者开立")
        @Suppress("UNCHECKED_CAST")
        val lines = (fromJson(body["lines"]) as? List<MutableMap<String, Any?>>).orEmpty()
        if (lines.isEmpty()) fail("请添加医嘱项目")
        // All checks first, so a refused order takes no stock.
        val takes = lines.mapNotNull { line ->
            val batchNo = line["batchNo"] as String?
            if (batchNo == null) {
                if (line["kind"] == "Consumable") fail("请选择「${line["name"]}」的批次")
                return@mapNotNull null
            }
            val batch = catalog.batches.firstOrNull { it["batchNo"] == batchNo } ?: fail("批次不存在：$batchNo")
            val qty = (line["qty"] as Number).toInt()
            if ((batch["qty"] as Number).toInt() < qty) fail("「${line["name"]}」批次 $batchNo 库存不足")
            batch to qty
        }
        takes.forEach { (batch, qty) -> batch["qty"] = (batch["qty"] as Number).toInt() - qty }
        val content = lines.joinToString("、") { "${it["name"]}×${it["qty"]}" }
        val machine = body.int("dialysisMachine")?.takeIf { it > 0 }?.toString()
        if (type == "LongTerm") {
            clinical.longTermOrders += mutableMapOf(
                "id" to clinical.newId("L"), "patientNo" to no, "effectiveDate" to LocalDate.now().toString(),
                "content" to content, "doctor" to me["name"], "status" to "Active",
            )
        }
        val id = clinical.newId("O")
        val zone = slot?.get("zoneCode")?.let { code -> schedule.zones.firstOrNull { it["code"] == code }?.get("name") ?: code }
        bookPatientUse(id, no, zone.text(), takes)
        // A long-term order yields today's pending order only for a patient who dialyses today.
        if (type == "Temporary" || slot != null) {
            clinical.orders += mutableMapOf(
                "id" to id, "date" to LocalDate.now().toString(), "patientNo" to no, "machineNo" to machine,
                "type" to type, "mark" to body.str("mark"), "content" to content,
                "startTime" to LocalDateTime.now().format(HM), "doctor" to me["name"], "status" to "Pending",
                "lines" to lines.map { mapOf("kind" to it["kind"], "code" to it["code"], "name" to it["name"], "batchNo" to it["batchNo"], "qty" to it["qty"]) },
            )
        }
        id
    }
}
