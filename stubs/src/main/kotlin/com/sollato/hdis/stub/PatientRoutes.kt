package com.sollato.hdis.stub

import java.time.LocalDate
import java.time.Period

/**
 * Stand-in backend: the patient register (seed/patients.json). Patients are shared by the schedule,
 * queue, monitor, treatment and body areas. A deregistered patient keeps its record (other areas may
 * still refer to it) but is marked `deleted` and left out of the register's list.
 */
class Patients {
    val patients = seed("patients").records("patients")

    fun byNo(patientNo: String?): MutableMap<String, Any?> =
        patients.firstOrNull { it["patientNo"] == patientNo } ?: fail("患者不存在：$patientNo", 404)

    /** Patients on the register (not deregistered), in register order. */
    val registered: List<MutableMap<String, Any?>> get() = patients.filter { it["deleted"] != true }

    fun registeredByNo(patientNo: String): MutableMap<String, Any?> =
        byNo(patientNo).takeIf { it["deleted"] != true } ?: fail("患者不存在：$patientNo", 404)

    /** Next dialysis number: P + four digits, one above the highest in use. */
    fun nextNo(): String {
        val max = patients.mapNotNull { (it["patientNo"] as String).removePrefix("P").toIntOrNull() }.maxOrNull() ?: 0
        return "P%04d".format(max + 1)
    }
}

val Call.patients: Patients get() = server.area("patients") { Patients() }

private val PHONE = Regex("^1[3-9]\\d{9}$")

/** A patient as the register shows it; [serial] numbers the row within the query. */
private fun patientView(p: Map<String, Any?>, serial: Int): Map<String, Any?> = p.filterKeys { it != "deleted" && it != "idCard" } + ("serial" to serial)

/** Applies a create/update body to [p]; blank optional fields leave the record as it is. */
private fun Call.applyPatientBody(p: MutableMap<String, Any?>) {
    val name = body.str("name")?.trim().orEmpty()
    if (name.isEmpty()) fail("姓名不能为空")
    val phone = body.str("phone")?.trim().orEmpty()
    if (!PHONE.matches(phone)) fail("手机号格式不正确")
    val gender = body.str("gender")
    if (gender != "M" && gender != "F") fail("性别不正确")
    val mode = body.str("mode")?.trim().orEmpty()
    if (mode.isEmpty()) fail("透析模式不能为空")
    val birthText = body.str("birthDate")?.takeIf { it.isNotBlank() }
    val birth = birthText?.let { runCatching { LocalDate.parse(it) }.getOrNull() ?: fail("出生日期格式不正确") }
    if (birth != null && birth.isAfter(LocalDate.now())) fail("出生日期不能晚于今天")
    p["name"] = name
    p["phone"] = phone
    p["gender"] = gender
    p["mode"] = mode
    if (birth != null) {
        p["birthDate"] = birthText
        p["age"] = Period.between(birth, LocalDate.now()).years
    }
    body.str("vascularAccess")?.takeIf { it.isNotBlank() }?.let { p["vascularAccess"] = it }
    body.double("dryWeight")?.let { p["dryWeight"] = it }
    body.str("idCard")?.takeIf { it.isNotBlank() }?.let { p["idCard"] = it }
}

internal fun StubServer.patientRoutes() {
    route("GET", "api/patients") {
        val pageNum = (query["pageNum"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val pageSize = (query["pageSize"]?.toIntOrNull() ?: 20).coerceAtLeast(1)
        val keyword = query["keyword"]?.trim().orEmpty()
        val hits = patients.registered.filter {
            keyword.isEmpty() || (it["name"] as String).contains(keyword, ignoreCase = true) ||
                (it["patientNo"] as String).contains(keyword, ignoreCase = true)
        }
        val from = ((pageNum - 1).toLong() * pageSize).coerceAtMost(hits.size.toLong()).toInt()
        val page = hits.subList(from, minOf(hits.size, from + pageSize))
        mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "total" to hits.size,
            "records" to page.mapIndexed { i, p -> patientView(p, from + i + 1) },
        )
    }
    route("POST", "api/patients") {
        val p = mutableMapOf<String, Any?>(
            "patientNo" to patients.nextNo(), "age" to 0, "status" to "NEW",
            "doctorName" to "", "nurseName" to "", "totalSessions" to 0,
        )
        applyPatientBody(p)
        patients.patients += p
        patientView(p, patients.registered.size)
    }
    route("PUT", "api/patients/{patientNo}") {
        val p = patients.registeredByNo(path("patientNo"))
        applyPatientBody(p)
        patientView(p, patients.registered.indexOf(p) + 1)
    }
    route("DELETE", "api/patients/{patientNo}") {
        patients.registeredByNo(path("patientNo"))["deleted"] = true
        null
    }
    // Dropdown dictionaries: type(s) → enabled items {value, label, …} (see DictRoutes.kt).
    route("GET", "api/dict") {
        val types = query["types"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        types.associateWith { dicts.enabledItems(it) }
    }
}
