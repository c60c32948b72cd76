package com.sollato.hdis.stub

/**
 * Stand-in backend: master data (seed/catalog.json) — consumables, their batches with stock on hand,
 * charge items, order templates and the form options. Order entry, inventory and master-data
 * maintenance all work on this one state.
 */
class Catalog {
    private val seed = seed("catalog")
    val consumables = seed.records("consumables")
    val batches = seed.records("batches")
    val chargeItems = seed.records("chargeItems")
    val templates = seed.records("templates")
    @Suppress("UNCHECKED_CAST")
    val units = fromJson(seed["units"]) as MutableList<String>
    @Suppress("UNCHECKED_CAST")
    val insuranceLevels = fromJson(seed["insuranceLevels"]) as MutableList<String>
}

val Call.catalog: Catalog get() = server.area("catalog") { Catalog() }

/** A record's text field, "" when absent. */
private fun Map<String, Any?>.text(key: String): String = this[key]?.toString().orEmpty()

private fun Map<String, Any?>.num(key: String): Double = (this[key] as? Number)?.toDouble() ?: 0.0

private fun Map<String, Any?>.count(key: String): Int = (this[key] as? Number)?.toInt() ?: 0

private const val DRUG = "药品"

/** The request body as plain values. */
@Suppress("UNCHECKED_CAST")
private fun Call.bodyMap(): MutableMap<String, Any?> = fromJson(body) as MutableMap<String, Any?>

private fun Catalog.consumable(code: String?): MutableMap<String, Any?> =
    consumables.firstOrNull { it["code"] == code } ?: fail("耗材/药品不存在：$code", 404)

/** A consumable as the master-data screen reads it; seed fields stand in for the ones it lacks. */
private fun consumableOut(c: Map<String, Any?>): Map<String, Any?> = mapOf(
    "code" to c["code"], "name" to c["name"],
    "category" to if (c["category"] == DRUG) "DRUG" else "MATERIAL",
    "pinyin" to c.text("pinyin"), "approvalNo" to c.text("approvalNo"), "isMente" to (c["isMente"] == true),
    "factory" to c.text("factory"), "group" to (c["group"] ?: c.text("category")), "spec" to c.text("spec"),
    "stockUnit" to (c["stockUnit"] ?: c.text("unit")), "dispenseUnit" to (c["dispenseUnit"] ?: c.text("unit")),
    "convRatio" to ((c["convRatio"] as? Number)?.toInt() ?: 1), "allowSplit" to (c["allowSplit"] == true),
    "doseUnit" to c.text("doseUnit"), "baseContent" to c.text("baseContent"),
    "ybName" to c.text("ybName"), "ybCode" to c.text("ybCode"), "ybLevel" to (c["ybLevel"] ?: c.text("insuranceLevel")),
    "active" to (c["active"] != false), "common" to (c["common"] == true),
)

/** Writes a saved consumable into its record, keeping the seed's own fields in step. */
private fun MutableMap<String, Any?>.takeConsumable(input: Map<String, Any?>) {
    val keep = setOf("code", "category")
    putAll(input.filterKeys { it !in keep })
    this["category"] = when {
        input["category"] == "DRUG" -> DRUG
        this["category"] == null || this["category"] == DRUG -> "耗材"
        else -> this["category"]
    }
    this["unit"] = input["stockUnit"]
    this["insuranceLevel"] = input["ybLevel"]
    putIfAbsent("price", 0.0)
    putIfAbsent("minStock", 0L)
}

private fun Catalog.batchOut(b: Map<String, Any?>): Map<String, Any?> {
    val c = consumables.firstOrNull { it["code"] == b["consumableCode"] }.orEmpty()
    val qty = b.count("qty")
    return mapOf(
        "stockCode" to b["id"], "batchNo" to b.text("batchNo"), "lotNo" to (b["lotNo"] ?: b.text("batchNo")),
        "consumableCode" to b["consumableCode"], "name" to c.text("name"), "spec" to c.text("spec"),
        "factory" to c.text("factory"), "supplier" to b.text("supplier"),
        "purchasePrice" to b.num("purchasePrice"), "retailPrice" to b.num("retailPrice"),
        "available" to qty, "expiry" to b.text("expiryDate"), "produceDate" to b.text("produceDate"),
        "ybLevel" to (b["ybLevel"] ?: c.text("insuranceLevel")), "status" to (b["status"] ?: "可用"),
        "reserved" to b.count("reserved"), "openable" to qty - b.count("reserved"),
    )
}

private fun MutableMap<String, Any?>.takeBatch(input: Map<String, Any?>) {
    this["consumableCode"] = input["consumableCode"]
    this["lotNo"] = input["lotNo"]
    this["produceDate"] = input["produceDate"]
    this["expiryDate"] = input["expiry"]
    this["qty"] = (input["available"] as? Number)?.toLong() ?: 0L
    this["purchasePrice"] = input["purchasePrice"]
    this["retailPrice"] = input["retailPrice"]
    this["supplier"] = input["supplier"]
    this["ybLevel"] = input["ybLevel"]
    this["status"] = input["status"]
}

private fun chargeOut(f: Map<String, Any?>): Map<String, Any?> = mapOf(
    "code" to f["code"], "name" to f["name"], "unit" to f.text("unit"), "price" to f.num("price"),
    "ybCode" to f.text("ybCode"), "ybName" to f.text("ybName"), "ybCategory" to (f["ybCategory"] ?: f.text("insuranceLevel")),
    "linkCode" to f.text("linkCode"), "menteDefault" to (f["menteDefault"] == true),
)

@Suppress("UNCHECKED_CAST")
private fun templateOut(t: Map<String, Any?>): Map<String, Any?> {
    val items = (t["items"] as? List<Map<String, Any?>>).orEmpty()
    val codes = (t["chargeCodes"] as? List<String>).orEmpty()
    return mapOf(
        "code" to t["id"], "name" to t["name"], "pinyin" to t.text("pinyin"),
        "charges" to codes.map { code ->
            mapOf("chargeCode" to code, "qty" to (items.firstOrNull { it["type"] == "CHARGE" && it["code"] == code }?.count("qty") ?: 1))
        },
        "createTime" to t.text("createTime"),
    )
}

/** Name, pinyin and bindings of a saved template; the template's consumable lines are kept. */
@Suppress("UNCHECKED_CAST")
private fun MutableMap<String, Any?>.takeTemplate(input: Map<String, Any?>) {
    this["name"] = input["name"]
    this["pinyin"] = input["pinyin"]
    val charges = (input["charges"] as? List<Map<String, Any?>>).orEmpty()
    val others = (this["items"] as? List<Map<String, Any?>>).orEmpty().filter { it["type"] != "CHARGE" }
    // The app leaves a default quantity of 1 out of the body.
    this["items"] = charges.map { mutableMapOf("type" to "CHARGE", "code" to it["chargeCode"], "qty" to (it["qty"] ?: 1L)) } + others
    this["chargeCodes"] = charges.map { it["chargeCode"] }
}

private fun requireCode(input: Map<String, Any?>): String =
    input.text("code").trim().ifEmpty { fail("编码不能为空") }

internal fun StubServer.catalogRoutes() {
    route("GET", "api/catalog/master-data") {
        mapOf(
            "consumables" to catalog.consumables.map { consumableOut(it) },
            "batches" to catalog.batches.map { catalog.batchOut(it) },
            "charges" to catalog.chargeItems.map { chargeOut(it) },
            "templates" to catalog.templates.map { templateOut(it) },
        )
    }
    route("GET", "api/catalog/options") {
        mapOf("units" to catalog.units, "ybLevels" to catalog.insuranceLevels)
    }

    // —— 耗材/药品 ——
    route("POST", "api/catalog/consumables") {
        val input = bodyMap()
        val code = requireCode(input)
        if (catalog.consumables.any { it["code"] == code }) fail("编码已存在：$code")
        catalog.consumables += mutableMapOf<String, Any?>("code" to code).apply { takeConsumable(input) }
        null
    }
    route("PUT", "api/catalog/consumables/{code}") {
        catalog.consumable(path("code")).takeConsumable(bodyMap())
        null
    }
    route("DELETE", "api/catalog/consumables/{code}") {
        val c = catalog.consumable(path("code"))
        if (catalog.batches.any { it["consumableCode"] == c["code"] }) fail("该耗材/药品下仍有批次，不能删除")
        catalog.consumables.remove(c)
        null
    }

    // —— 批次：库存编码与批次号由系统生成 ——
    route("POST", "api/catalog/batches") {
        val input = bodyMap()
        catalog.consumable(input["consumableCode"] as String?)
        val next = (catalog.batches.mapNotNull { it.text("id").removePrefix("B").toIntOrNull() }.maxOrNull() ?: 0) + 1
        val day = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
        catalog.batches += mutableMapOf<String, Any?>(
            "id" to "B%03d".format(next), "batchNo" to "P$day-%03d".format(next), "reserved" to 0L,
        ).apply { takeBatch(input) }
        null
    }
    route("PUT", "api/catalog/batches/{stockCode}") {
        val b = catalog.batches.firstOrNull { it["id"] == path("stockCode") } ?: fail("批次不存在", 404)
        b.takeBatch(bodyMap())
        null
    }
    route("DELETE", "api/catalog/batches/{stockCode}") {
        if (!catalog.batches.removeIf { it["id"] == path("stockCode") }) fail("批次不存在", 404)
        null
    }

    // —— 收费项目 ——
    route("POST", "api/catalog/charge-items") {
        val input = bodyMap()
        val code = requireCode(input)
        if (catalog.chargeItems.any { it["code"] == code }) fail("编码已存在：$code")
        catalog.chargeItems += input.toMutableMap().apply { this["code"] = code; put("active", true) }
        null
    }
    route("PUT", "api/catalog/charge-items/{code}") {
        val f = catalog.chargeItems.firstOrNull { it["code"] == path("code") } ?: fail("收费项目不存在", 404)
        f.putAll(bodyMap().filterKeys { it != "code" })
        null
    }
    route("DELETE", "api/catalog/charge-items/{code}") {
        val code = path("code")
        @Suppress("UNCHECKED_CAST")
        if (catalog.templates.any { code in (it["chargeCodes"] as? List<String>).orEmpty() }) {
            fail("该收费项目已绑定到医嘱，请先解绑")
        }
        if (!catalog.chargeItems.removeIf { it["code"] == code }) fail("收费项目不存在", 404)
        null
    }

    // —— 医嘱模板 ——
    route("POST", "api/catalog/order-templates") {
        val input = bodyMap()
        val code = requireCode(input)
        if (catalog.templates.any { it["id"] == code }) fail("医嘱编码已存在：$code")
        catalog.templates += mutableMapOf<String, Any?>(
            "id" to code, "kind" to "TEMP", "items" to emptyList<Any>(),
            "createTime" to java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '),
        ).apply { takeTemplate(input) }
        null
    }
    route("PUT", "api/catalog/order-templates/{code}") {
        val t = catalog.templates.firstOrNull { it["id"] == path("code") } ?: fail("医嘱不存在", 404)
        t.takeTemplate(bodyMap())
        null
    }
    route("DELETE", "api/catalog/order-templates/{code}") {
        if (!catalog.templates.removeIf { it["id"] == path("code") }) fail("医嘱不存在", 404)
        null
    }

    // —— Excel 导入与模板 ——
    route("GET", "api/catalog/import/{target}/template") {
        val sheet = importSheets[path("target")] ?: fail("不支持的导入类别", 404)
        Raw(writeXlsx(listOf(sheet.headers)), XLSX, "${sheet.title}导入模板.xlsx")
    }
    route("POST", "api/catalog/import/{target}") {
        val sheet = importSheets[path("target")] ?: fail("不支持的导入类别", 404)
        val file = multipartFile(this) ?: fail("请上传 Excel 文件")
        val rows = runCatching { readXlsx(file) }.getOrElse { fail("无法读取 Excel 文件，请使用导入模板") }
        if (rows.firstOrNull()?.take(sheet.headers.size) != sheet.headers) fail("表头与导入模板不一致，请使用导入模板")
        var created = 0
        var updated = 0
        val errors = mutableListOf<String>()
        val data = rows.drop(1).withIndex().filter { (_, r) -> r.any { it.isNotBlank() } }
        for ((i, row) in data) {
            val cells = sheet.headers.indices.map { row.getOrElse(it) { "" }.trim() }
            when (val outcome = runCatching { sheet.apply(catalog, cells) }.getOrElse { e -> e.message ?: "数据有误" }) {
                true -> created++
                false -> updated++
                else -> errors += "第${i + 2}行：$outcome"
            }
        }
        mapOf("total" to data.size, "created" to created, "updated" to updated, "failed" to errors.size, "errors" to errors)
    }
}

private const val XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

/** One importable sheet: its columns and how a row lands (true = created, false = updated). */
private class ImportSheet(val title: String, val headers: List<String>, val apply: (Catalog, List<String>) -> Boolean)

private fun need(value: String, label: String): String = value.ifEmpty { throw IllegalArgumentException("${label}不能为空") }

private fun money(value: String, label: String): Double =
    value.toDoubleOrNull()?.takeIf { it in 0.0..1_000_000.0 } ?: throw IllegalArgumentException("${label}需为 0–1000000 的数值")

private fun date(value: String, label: String): String =
    runCatching { java.time.LocalDate.parse(value).toString() }.getOrElse { throw IllegalArgumentException("${label}格式须为 yyyy-MM-dd") }

/** Finds the record with [key] = [code] or adds a new one; true when it was added. */
private fun upsert(list: MutableList<MutableMap<String, Any?>>, key: String, code: String, fill: MutableMap<String, Any?>.() -> Unit): Boolean {
    val found = list.firstOrNull { it[key] == code }
    (found ?: mutableMapOf<String, Any?>(key to code).also { list += it }).fill()
    return found == null
}

private val importSheets: Map<String, ImportSheet> = mapOf(
    "consumables" to ImportSheet(
        "耗材", listOf("编码", "名称", "类别", "规格", "生产厂家", "入库单位", "发药单位", "换算系数", "医保编码", "医保名称", "医保等级"),
    ) { cat, r ->
        val code = need(r[0], "编码")
        val name = need(r[1], "名称")
        if (r[2] !in listOf("", "药品", "耗材")) throw IllegalArgumentException("类别须为「药品」或「耗材」")
        val ratio = (r[7].ifEmpty { "1" }).toIntOrNull()?.takeIf { it in 1..100_000 }
            ?: throw IllegalArgumentException("换算系数需为 1–100000 的整数")
        upsert(cat.consumables, "code", code) {
            takeConsumable(mapOf(
                "name" to name, "category" to if (r[2] == DRUG) "DRUG" else "MATERIAL", "spec" to r[3], "factory" to r[4],
                "stockUnit" to need(r[5], "入库单位"), "dispenseUnit" to need(r[6], "发药单位"), "convRatio" to ratio.toLong(),
                "ybCode" to r[8], "ybName" to r[9], "ybLevel" to r[10], "active" to true,
            ))
        }
    },
    "batches" to ImportSheet("耗材批次", listOf("耗材编码", "批号", "生产日期", "有效期", "进货价", "零售价", "数量", "供应商")) { cat, r ->
        val code = need(r[0], "耗材编码")
        if (cat.consumables.none { it["code"] == code }) throw IllegalArgumentException("耗材编码不存在：$code")
        val lot = need(r[1], "批号")
        val qty = r[6].toDoubleOrNull()?.takeIf { it >= 0 && it % 1 == 0.0 } ?: throw IllegalArgumentException("数量需为 0 以上的整数")
        val values = mapOf(
            "consumableCode" to code, "lotNo" to lot, "produceDate" to date(r[2], "生产日期"), "expiry" to date(r[3], "有效期"),
            "purchasePrice" to money(r[4], "进货价"), "retailPrice" to money(r[5], "零售价"), "available" to qty.toLong(),
            "supplier" to r[7], "status" to "可用",
        )
        val found = cat.batches.firstOrNull { it["consumableCode"] == code && (it["lotNo"] ?: it["batchNo"]) == lot }
        if (found != null) { found.takeBatch(values); false } else {
            val next = (cat.batches.mapNotNull { it.text("id").removePrefix("B").toIntOrNull() }.maxOrNull() ?: 0) + 1
            cat.batches += mutableMapOf<String, Any?>("id" to "B%03d".format(next), "batchNo" to lot, "reserved" to 0L)
                .apply { takeBatch(values) }
            true
        }
    },
    "charge-items" to ImportSheet("收费项目", listOf("编码", "名称", "单位", "单价", "医保编码", "医保名称", "医保类别")) { cat, r ->
        val code = need(r[0], "编码")
        val name = need(r[1], "名称")
        val unit = need(r[2], "单位")
        val price = money(r[3], "单价")
        upsert(cat.chargeItems, "code", code) {
            putAll(mapOf("name" to name, "unit" to unit, "price" to price, "ybCode" to r[4], "ybName" to r[5], "ybCategory" to r[6]))
            putIfAbsent("active", true)
        }
    },
    "order-templates" to ImportSheet("医嘱字典", listOf("医嘱编码", "医嘱名称", "拼音码")) { cat, r ->
        val code = need(r[0], "医嘱编码")
        val name = need(r[1], "医嘱名称")
        upsert(cat.templates, "id", code) {
            this["name"] = name
            this["pinyin"] = r[2]
            putIfAbsent("kind", "TEMP")
            putIfAbsent("items", mutableListOf<Any>())
            putIfAbsent("chargeCodes", mutableListOf<Any>())
        }
    },
)

/** An .xlsx with one sheet holding [rows] as text cells. */
private fun writeXlsx(rows: List<List<String>>): ByteArray {
    val out = java.io.ByteArrayOutputStream()
    val workbook = org.dhatim.fastexcel.Workbook(out, "HDIS", "1.0")
    val sheet = workbook.newWorksheet("Sheet1")
    rows.forEachIndexed { r, row -> row.forEachIndexed { c, v -> sheet.value(r, c, v) } }
    workbook.finish()
    return out.toByteArray()
}

/**
 * The first sheet's rows as text: numbers without a trailing ".0", date-formatted numbers as
 * yyyy-MM-dd.
 */
private fun readXlsx(bytes: ByteArray): List<List<String>> =
    org.dhatim.fastexcel.reader.ReadableWorkbook(bytes.inputStream(), org.dhatim.fastexcel.reader.ReadingOptions(true, false)).use { workbook ->
        workbook.firstSheet.openStream().use { stream ->
            stream.toList().map { row ->
                (0 until row.cellCount).map { i ->
                    val cell = row.getCell(i)
                    when (cell?.type) {
                        null -> ""
                        org.dhatim.fastexcel.reader.CellType.NUMBER ->
                            if (cell.dataFormatString.orEmpty().contains("yy")) cell.asDate().toLocalDate().toString()
                            else cell.asNumber().stripTrailingZeros().toPlainString()
                        else -> cell.text.orEmpty()
                    }
                }
            }
        }
    }

/** The bytes of the first file part of a multipart/form-data body. */
private fun multipartFile(call: Call): ByteArray? {
    val boundary = call.contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
    val text = String(call.bodyBytes, Charsets.ISO_8859_1)
    return text.split("--$boundary").firstNotNullOfOrNull { part ->
        val split = part.indexOf("\r\n\r\n")
        if (split < 0 || !part.substring(0, split).contains("filename=")) null
        else part.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }
}
