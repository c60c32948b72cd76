package com.sollato.hdis.stub

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.roundToLong

/**
 * Stand-in backend: body composition (BCM) records, stored per patient (seed/body.json; a seed
 * record's `daysAgo` + `clock` give its check time relative to today). Name, gender and age come
 * from the patients area; setting a dry weight stores it on the record and on the patient.
 */
class BodyRecords {
    /** patientNo → that patient's records. */
    val byPatient: MutableMap<String, MutableList<MutableMap<String, Any?>>> = LinkedHashMap()
    private var lastId = 0

    init {
        seed("body").records("records").forEach { r ->
            val day = LocalDate.now().minusDays((r.remove("daysAgo") as Number).toLong())
            r["checkTime"] = "$day ${r.remove("clock")}"
            add(r)
        }
    }

    /** Stores [r] under its patient with a new id and its derived values. */
    fun add(r: MutableMap<String, Any?>): MutableMap<String, Any?> {
        r["id"] = "BC%04d".format(++lastId)
        val tbw = (r["tbwL"] as Number).toDouble()
        r["ecwRatio"] = round1((r["ecwL"] as Number).toDouble() / tbw * 100)
        r["recommendedDryWeight"] = round1((r["weightKg"] as Number).toDouble() - (r["overloadL"] as Number).toDouble())
        byPatient.getOrPut(r["patientNo"] as String) { mutableListOf() } += r
        return r
    }

    fun byId(id: String): MutableMap<String, Any?> =
        byPatient.values.flatten().firstOrNull { it["id"] == id } ?: fail("检测记录不存在", 404)

    private fun round1(v: Double) = (v * 10).roundToLong() / 10.0
}

val Call.bodyRecords: BodyRecords get() = server.area("body") { BodyRecords() }

private val CHECK_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

/** A record joined with its patient's name, gender and age. */
private fun bodyView(r: Map<String, Any?>, p: Map<String, Any?>): Map<String, Any?> =
    r + mapOf("name" to p["name"], "gender" to p["gender"], "age" to p["age"])

internal fun StubServer.bodyRoutes() {
    route("GET", "api/body/records") {
        val pageNum = (query["pageNum"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val pageSize = (query["pageSize"]?.toIntOrNull() ?: 20).coerceAtLeast(1)
        val keyword = query["keyword"]?.trim().orEmpty()
        val hits = patients.registered.filter {
            keyword.isEmpty() || (it["name"] as String).contains(keyword, ignoreCase = true) ||
                (it["patientNo"] as String).contains(keyword, ignoreCase = true)
        }.flatMap { p -> bodyRecords.byPatient[p["patientNo"]].orEmpty().map { bodyView(it, p) } }
            .sortedWith(compareByDescending<Map<String, Any?>> { it["checkTime"] as String }.thenByDescending { it["id"] as String })
        val from = ((pageNum - 1).toLong() * pageSize).coerceAtMost(hits.size.toLong()).toInt()
        mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "total" to hits.size,
            "records" to hits.subList(from, minOf(hits.size, from + pageSize)),
        )
    }
    route("POST", "api/body/records") {
        val patient = patients.registeredByNo(body.need("patientNo"))
        val node = body.need("node")
        if (node !in listOf("PRE", "POST", "QUARTERLY")) fail("检测节点不正确")
        val checkTime = body.need("checkTime")
        val time = runCatching { LocalDateTime.parse(checkTime, CHECK_TIME) }.getOrNull()
        if (time == null || time.isAfter(LocalDateTime.now())) fail("检测时间不能晚于当前时间")
        val tbw = body.double("tbwL") ?: fail("缺少参数：tbwL")
        val ecw = body.double("ecwL") ?: fail("缺少参数：ecwL")
        if (tbw <= 0 || ecw >= tbw) fail("细胞外水须小于总体水")
        val r = bodyRecords.add(
            mutableMapOf(
                "patientNo" to patient["patientNo"], "node" to node, "checkTime" to checkTime,
                "heightCm" to (body.int("heightCm") ?: fail("缺少参数：heightCm")),
                "weightKg" to (body.double("weightKg") ?: fail("缺少参数：weightKg")),
                "tbwL" to tbw, "ecwL" to ecw,
                "overloadL" to (body.double("overloadL") ?: fail("缺少参数：overloadL")),
                "setDryWeight" to null,
            ),
        )
        bodyView(r, patient)
    }
    route("PUT", "api/body/records/{id}/dry-weight") {
        val r = bodyRecords.byId(path("id"))
        val kg = body.double("dryWeight")?.takeIf { it > 0 } ?: fail("干体重须大于 0")
        r["setDryWeight"] = kg
        patients.byNo(r["patientNo"] as String)["dryWeight"] = kg
        null
    }
}
