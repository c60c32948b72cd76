package com.sollato.hdis.stub

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.IsoFields

/**
 * Stand-in backend: bed zones and recurring dialysis schedules (seed/schedule.json). `days` are ISO
 * days of the week (1 = Monday); `exceptions` hold one-day changes (leave, adjust, pause). The queue,
 * workbench and monitor areas read today's schedule from here.
 *
 * A schedule may carry `status` ("Paused" while paused), `mode` and `duration`. An exception is
 * `{id, patientNo, date, type: "LEAVE" | "ONEOFF", shift, zoneCode, bedNo, machineNo, mode, duration}`:
 * a leave drops the patient's recurring schedule on that date, a one-off adds a session that day.
 */
class Schedule {
    private val seed = seed("schedule")
    val zones = seed.records("zones")
    val schedules = seed.records("schedules")
    val exceptions = seed.records("exceptions")
    private var nextId = 1

    /** Recurring schedules that fall on [date] (before any exception is applied). */
    @Suppress("UNCHECKED_CAST")
    fun on(date: LocalDate): List<MutableMap<String, Any?>> =
        schedules.filter { s -> (s["days"] as List<Any?>).any { (it as Number).toInt() == date.dayOfWeek.value } }

    /** Sessions that actually take place on [date]: recurring ones not paused or on leave, plus one-offs. */
    fun effective(date: LocalDate): List<MutableMap<String, Any?>> {
        val iso = date.toString()
        val onLeave = exceptions.filter { it["date"] == iso && it["type"] == LEAVE }.map { it["patientNo"] }
        return on(date).filter { it["status"] != PAUSED && it["patientNo"] !in onLeave } +
            exceptions.filter { it["date"] == iso && it["type"] == ONEOFF }
    }

    fun zone(code: String): MutableMap<String, Any?> = zones.firstOrNull { it["code"] == code } ?: fail("分区不存在：$code", 404)

    fun recurringOf(patientNo: String): MutableMap<String, Any?>? = schedules.firstOrNull { it["patientNo"] == patientNo }

    fun newId(prefix: String): String {
        while (true) {
            val id = "$prefix${nextId++}"
            if (schedules.none { it["id"] == id } && exceptions.none { it["id"] == id }) return id
        }
    }

    companion object {
        const val LEAVE = "LEAVE"
        const val ONEOFF = "ONEOFF"
        const val PAUSED = "Paused"
        const val MAX_BEDS = 200
        const val DEFAULT_DURATION = "4h0min"
        val SHIFTS = listOf("Morning", "Afternoon", "Evening")
        val WEEKDAYS = listOf("一", "二", "三", "四", "五", "六", "日")
    }
}

val Call.schedule: Schedule get() = server.area("schedule") { Schedule() }

private fun Any?.num(): Int = (this as? Number)?.toInt() ?: 0

/** "M07" → 7. */
private fun machineNo(value: Any?): Int = value?.toString()?.filter(Char::isDigit)?.toIntOrNull() ?: 0

private fun machineCode(no: Int?): String? = no?.takeIf { it > 0 }?.let { "M%02d".format(it) }

@Suppress("UNCHECKED_CAST")
private fun daysOf(s: Map<String, Any?>): List<Int> = (s["days"] as List<Any?>).map { it.num() }

private fun patternOf(days: List<Int>): String = (1..7).joinToString("") { if (it in days) "1" else "0" }

private fun daysOfPattern(pattern: String?): List<Int> {
    if (pattern == null || pattern.length != 7 || pattern.any { it != '0' && it != '1' }) fail("周排班须为 7 位 0/1")
    return (1..7).filter { pattern[it - 1] == '1' }.ifEmpty { fail("请至少选择一天") }
}

private fun checkShift(shift: String?): String = shift?.takeIf { it in Schedule.SHIFTS } ?: fail("班次无效")

private fun genderText(code: Any?): String = if (code == "F") "女" else "男"

/** A session (recurring schedule or one-off) as the app's ScheduledPatient. */
private fun Call.scheduled(s: Map<String, Any?>): Map<String, Any?> {
    val p = patients.patients.firstOrNull { it["patientNo"] == s["patientNo"] }
    return mapOf(
        "patientNo" to s["patientNo"],
        "name" to (p?.get("name") ?: s["name"] ?: ""),
        "gender" to genderText(p?.get("gender") ?: s["gender"]),
        "age" to (p?.get("age") ?: s["age"] ?: 0),
        "mode" to (s["mode"] ?: p?.get("mode") ?: ""),
        "machineNo" to machineNo(s["machineNo"]),
        "duration" to (s["duration"] ?: Schedule.DEFAULT_DURATION),
        "zoneCode" to s["zoneCode"],
        "bedNo" to s["bedNo"].num(),
        "shift" to s["shift"],
        "scheduleType" to if (s["type"] == Schedule.ONEOFF) "OneOff" else "Recurring",
    )
}

private fun zoneJson(z: Map<String, Any?>) = mapOf("code" to z["code"], "capacity" to z["beds"].num(), "sortNo" to z["sortNo"].num())

private fun Call.sortedZones() = schedule.zones.sortedWith(compareBy({ it["sortNo"].num() }, { it["code"].toString() }))

/** The week [offset] weeks from this one: days, shift load and each patient's attendance. */
private fun Call.week(offset: Int): Map<String, Any?> {
    val today = LocalDate.now()
    val monday = today.with(DayOfWeek.MONDAY).plusWeeks(offset.toLong())
    val dates = (0L until 7L).map { monday.plusDays(it) }
    val sessions = dates.map { schedule.effective(it) }
    val days = dates.mapIndexed { i, d ->
        mapOf("weekdayLabel" to Schedule.WEEKDAYS[i], "dateLabel" to "${d.monthValue}/${d.dayOfMonth}", "date" to d.toString(), "isToday" to (d == today))
    }
    val loadRows = Schedule.SHIFTS.map { shift ->
        mapOf(
            "shift" to shift,
            "cells" to dates.mapIndexed { i, d ->
                mapOf(
                    "scheduled" to sessions[i].count { it["shift"] == shift },
                    // 治疗完成数由透析记录给出，这里没有记录，按 0 计。
                    "completed" to 0,
                    "alerts" to schedule.exceptions.count { it["date"] == d.toString() && it["shift"] == shift },
                )
            },
        )
    }
    val patientNos = sessions.flatten().map { it["patientNo"] }.distinct()
    val patientRows = patientNos.map { no ->
        val first = sessions.flatten().first { it["patientNo"] == no }
        mapOf("patient" to scheduled(first), "attendance" to sessions.map { day -> day.any { it["patientNo"] == no } })
    }
    val last = dates.last()
    return mapOf(
        "weekLabel" to "${monday.year} · 第 ${monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)} 周 (${monday.monthValue}/${monday.dayOfMonth}-${last.monthValue}/${last.dayOfMonth})",
        "days" to days,
        "loadRows" to loadRows,
        "patientRows" to patientRows,
    )
}

/** Fails when [bedNo] of [zoneCode] is taken in [shift] on any of [dates], leaving [patientNo] out. */
private fun Call.checkBedFree(zoneCode: String, shift: String, bedNo: Int?, dates: List<LocalDate>, patientNo: String) {
    if (bedNo == null || bedNo <= 0) return
    val capacity = schedule.zone(zoneCode)["beds"].num()
    if (bedNo > capacity) fail("床号超出分区床位数（$zoneCode 共 $capacity 床）")
    for (d in dates) {
        val taken = schedule.effective(d).firstOrNull {
            it["zoneCode"] == zoneCode && it["shift"] == shift && it["bedNo"].num() == bedNo && it["patientNo"] != patientNo
        }
        if (taken != null) fail("$zoneCode $bedNo 床在该班次已有患者（${taken["patientNo"]}）")
    }
}

/** The next two weeks of dates falling on [days] (a recurring schedule's conflicts show within them). */
private fun datesOn(days: List<Int>): List<LocalDate> =
    (0L until 14L).map { LocalDate.now().plusDays(it) }.filter { it.dayOfWeek.value in days }

internal fun StubServer.scheduleRoutes() {
    route("GET", "api/schedule/board") {
        mapOf(
            "zones" to sortedZones().map(::zoneJson),
            "patients" to schedule.effective(LocalDate.now()).map { scheduled(it) },
            "week" to week(0),
        )
    }
    route("GET", "api/schedule/week") { week(query["offset"]?.toIntOrNull() ?: 0) }
    route("GET", "api/schedule/list") {
        val today = LocalDate.now().toString()
        val recurring = schedule.schedules.map { s ->
            scheduled(s) + mapOf(
                "id" to s["id"],
                "weekPattern" to patternOf(daysOf(s)),
                "status" to (s["status"] ?: "Active"),
                "isException" to false,
                "scheduleDate" to "",
            )
        }
        // 过去的例外不再列出。
        val exceptions = schedule.exceptions.filter { it["date"].toString() >= today }.map { e ->
            // 请假行沿用长期排班的分区、床位与班次。
            val base = if (e["type"] == Schedule.LEAVE) schedule.recurringOf(e["patientNo"].toString()).orEmpty() else e
            scheduled(base + mapOf("type" to e["type"])) + mapOf(
                "id" to e["id"],
                "weekPattern" to "",
                "status" to "Active",
                "isException" to true,
                "scheduleDate" to e["date"],
            )
        }
        recurring + exceptions
    }
    route("POST", "api/schedule") {
        val patientNo = body.need("patientNo")
        patients.byNo(patientNo)
        val zoneCode = body.need("zoneCode").also { schedule.zone(it) }
        val shift = checkShift(body.str("shift"))
        val bedNo = body.int("bedNo")
        val common = mapOf(
            "patientNo" to patientNo, "shift" to shift, "zoneCode" to zoneCode, "bedNo" to (bedNo ?: 0),
            "machineNo" to machineCode(body.int("machineNo")), "mode" to body.str("mode"), "duration" to body.str("duration"),
        )
        if (body.str("scheduleType") == "OneOff") {
            val date = runCatching { LocalDate.parse(body.need("scheduleDate")) }.getOrElse { fail("日期格式须为 yyyy-MM-dd") }
            if (date < LocalDate.now()) fail("临时排班日期不能早于今天")
            if (schedule.effective(date).any { it["patientNo"] == patientNo && it["shift"] == shift }) fail("该患者当天该班次已有排班")
            checkBedFree(zoneCode, shift, bedNo, listOf(date), patientNo)
            val id = schedule.newId("e")
            schedule.exceptions += (common + mapOf("id" to id, "type" to Schedule.ONEOFF, "date" to date.toString())).toMutableMap()
            mapOf("id" to id)
        } else {
            if (schedule.recurringOf(patientNo) != null) fail("该患者已有长期排班，请用调班修改")
            val days = daysOfPattern(body.str("weekPattern"))
            checkBedFree(zoneCode, shift, bedNo, datesOn(days), patientNo)
            val id = schedule.newId("s")
            schedule.schedules += (common + mapOf("id" to id, "days" to days.toMutableList())).toMutableMap()
            mapOf("id" to id)
        }
    }
    route("PUT", "api/schedule/{patientNo}") {
        val patientNo = path("patientNo")
        val s = schedule.recurringOf(patientNo) ?: fail("该患者没有长期排班", 404)
        val zoneCode = body.need("zoneCode").also { schedule.zone(it) }
        val shift = checkShift(body.str("shift"))
        val days = daysOfPattern(body.str("weekPattern"))
        val bedNo = body.int("bedNo")
        checkBedFree(zoneCode, shift, bedNo, datesOn(days), patientNo)
        s["zoneCode"] = zoneCode
        s["shift"] = shift
        s["days"] = days.toMutableList()
        s["bedNo"] = bedNo ?: 0
        s["machineNo"] = machineCode(body.int("machineNo"))
        body.str("mode")?.let { s["mode"] = it }
        body.str("duration")?.let { s["duration"] = it }
        null
    }
    route("POST", "api/schedule/{patientNo}/pause") {
        val s = schedule.recurringOf(path("patientNo")) ?: fail("该患者没有长期排班", 404)
        if (s["status"] == Schedule.PAUSED) fail("该患者已停排")
        s["status"] = Schedule.PAUSED
        null
    }
    route("POST", "api/schedule/{patientNo}/resume") {
        val s = schedule.recurringOf(path("patientNo")) ?: fail("该患者没有长期排班", 404)
        if (s["status"] != Schedule.PAUSED) fail("该患者未停排")
        s["status"] = "Active"
        null
    }
    route("POST", "api/schedule/{patientNo}/leave") {
        val patientNo = path("patientNo")
        val date = runCatching { LocalDate.parse(body.need("date")) }.getOrElse { fail("日期格式须为 yyyy-MM-dd") }
        val s = schedule.recurringOf(patientNo) ?: fail("该患者没有长期排班", 404)
        if (s !in schedule.on(date) || s["status"] == Schedule.PAUSED) fail("该患者 $date 没有排班")
        if (schedule.exceptions.any { it["patientNo"] == patientNo && it["date"] == date.toString() && it["type"] == Schedule.LEAVE }) {
            fail("该患者 $date 已请假")
        }
        val id = schedule.newId("e")
        schedule.exceptions += mutableMapOf(
            "id" to id, "patientNo" to patientNo, "date" to date.toString(), "type" to Schedule.LEAVE, "shift" to s["shift"],
        )
        mapOf("id" to id)
    }
    route("DELETE", "api/schedule/exceptions/{id}") {
        val id = path("id")
        if (!schedule.exceptions.removeIf { it["id"] == id }) fail("记录不存在或已取消", 404)
        null
    }
    route("GET", "api/schedule/machines") {
        schedule.zones.flatMap { z -> (z["machines"] as? List<*>).orEmpty() }
            .map { mapOf("machineNo" to machineNo(it), "usable" to true) }
    }

    route("GET", "api/schedule/zones") { sortedZones().map(::zoneJson) }
    route("POST", "api/schedule/zones") {
        val code = body.need("code").trim()
        if (schedule.zones.any { it["code"] == code }) fail("分区编码已存在：$code")
        val capacity = body.int("capacity") ?: fail("缺少参数：capacity")
        if (capacity !in 0..Schedule.MAX_BEDS) fail("床位数须在 0-${Schedule.MAX_BEDS} 之间")
        schedule.zones += mutableMapOf(
            "code" to code, "name" to "${code}区", "beds" to capacity, "machines" to mutableListOf<String>(),
            "sortNo" to (body.int("sortNo") ?: 0),
        )
        null
    }
    route("PUT", "api/schedule/zones/{code}") {
        val zone = schedule.zone(path("code"))
        val capacity = body.int("capacity") ?: fail("缺少参数：capacity")
        if (capacity !in 0..Schedule.MAX_BEDS) fail("床位数须在 0-${Schedule.MAX_BEDS} 之间")
        val today = LocalDate.now().toString()
        val used = (schedule.schedules + schedule.exceptions.filter { it["type"] == Schedule.ONEOFF && it["date"].toString() >= today })
            .filter { it["zoneCode"] == zone["code"] && it["bedNo"].num() > capacity }
            .map { it["bedNo"].num() }.distinct().sorted()
        if (used.isNotEmpty()) fail("床位 ${used.joinToString("、")} 号仍有在排患者，不能缩小到 $capacity 床")
        zone["beds"] = capacity
        body.int("sortNo")?.let { zone["sortNo"] = it }
        null
    }
    route("DELETE", "api/schedule/zones/{code}") {
        val zone = schedule.zone(path("code"))
        val today = LocalDate.now().toString()
        val inUse = schedule.schedules.any { it["zoneCode"] == zone["code"] } ||
            schedule.exceptions.any { it["type"] == Schedule.ONEOFF && it["zoneCode"] == zone["code"] && it["date"].toString() >= today }
        if (inUse) fail("分区「${zone["code"]}」下仍有在排患者，无法删除")
        schedule.zones.remove(zone)
        null
    }
}
