/*
 * Serves today's queue, check-in and check-out, vitals entry and monitoring, the workbench
 * dashboard and handover reports from in-memory state. Each route that needs the queue rebuilds it
 * on every call by joining the schedule area's effective entries for today with the patients
 * area's records, the zone name and this area's per-patient session, so a patient without a
 * session counts as Waiting. Check-in creates or fills the session: it sets status OnDialysis and
 * the check-in time and nurse, takes the target UF from the seeded default when the session has
 * none, and starts an empty vitals list. Vitals can only be added while the status is OnDialysis,
 * and check-out moves it to Done, so the calls must run in the order check-in, vitals, check-out.
 * A blood-pressure alert means the latest systolic reading is above 175 or below 95, and the
 * queue, dashboard and handover routes all take their counts and alerts from the same queue and
 * session maps.
 */
package com.sollato.hdis.stub

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Stand-in backend: workbench, queue, monitoring and handover (seed/ward.json). The queue is today's
 * schedule (schedule area) with the patients' data (patients area); this area keeps each patient's
 * session of today: status, check-in/out times, recorded vitals, and the handover notes.
 */
class Ward {
    private val seed = seed("ward")
    val defaults: MutableMap<String, Any?> = fromJson(seed["defaults"]) as MutableMap<String, Any?>

    /** patientNo → today's session (status, checkInAt, checkOutAt, vitals, …). */
    val sessions: MutableMap<String, MutableMap<String, Any?>> = LinkedHashMap()

    /** Handover notes: patientNo, preEval, monitorNote, postEval, by. */
    val notes = seed.records("notes")

    init {
        val now = LocalDateTime.now()
        for (s in seed.records("sessions")) {
            (s.remove("checkInMinutesAgo") as Number?)?.let { s["checkInAt"] = now.minusMinutes(it.toLong()) }
            @Suppress("UNCHECKED_CAST")
            (s["vitals"] as MutableList<MutableMap<String, Any?>>?)?.forEach { v ->
                v["time"] = now.minusMinutes((v.remove("minutesAgo") as Number).toLong()).format(HHMM)
            }
            sessions[s["patientNo"] as String] = s
        }
    }

    fun plannedMinutes(): Int = (defaults["plannedMinutes"] as Number).toInt()

    companion object {
        val HHMM: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    }
}

val Call.ward: Ward get() = server.area("ward") { Ward() }

private const val BP_HIGH = 175
private const val BP_LOW = 95

private fun bpAlert(sbp: Int?) = sbp != null && (sbp > BP_HIGH || sbp < BP_LOW)

private fun num(v: Any?): Int = (v as Number?)?.toInt() ?: 0

/** "M01" → 1 */
private fun machineNumber(machineNo: Any?): Int = machineNo.toString().filter(Char::isDigit).toIntOrNull() ?: 0

private fun durationLabel(minutes: Int) = "${minutes / 60}h${minutes % 60}min"

private fun genderLabel(g: Any?) = if (g == "F") "女" else "男"

/** One entry of today's queue, joined from schedule, patient and session. */
private class QueueEntry(
    val schedule: Map<String, Any?>,
    val patient: Map<String, Any?>,
    val session: MutableMap<String, Any?>?,
    val zoneName: String,
) {
    val patientNo get() = patient["patientNo"] as String
    val status get() = session?.get("status") as String? ?: "Waiting"

    @Suppress("UNCHECKED_CAST")
    val vitals: List<Map<String, Any?>> get() = session?.get("vitals") as List<Map<String, Any?>>? ?: emptyList()
    val latest get() = vitals.lastOrNull()
    val machine get() = machineNumber(schedule["machineNo"])
}

private fun Call.todayQueue(): List<QueueEntry> =
    schedule.effective(LocalDate.now()).map { s ->
        val zone = schedule.zones.firstOrNull { it["code"] == s["zoneCode"] }
        QueueEntry(s, patients.byNo(s["patientNo"] as String), ward.sessions[s["patientNo"]], zone?.get("name") as String? ?: "")
    }

private fun Call.requirePermission(code: String, message: String) {
    if (code !in accounts.permissionCodes(me)) fail(message, 403)
}

private fun Call.queueEntry(patientNo: String): QueueEntry =
    todayQueue().firstOrNull { it.patientNo == patientNo } ?: fail("今日排班中无此患者：$patientNo", 404)

private fun minutesSince(t: Any?): Int =
    (t as? LocalDateTime)?.let { Duration.between(it, LocalDateTime.now()).toMinutes().toInt() } ?: 0

private fun hhmm(t: Any?): String = (t as? LocalDateTime)?.format(Ward.HHMM).orEmpty()

internal fun StubServer.wardRoutes() {
    // ── 透析队列 ──
    route("GET", "api/queue/today") {
        todayQueue().map { e ->
            val last = e.latest
            mapOf(
                "patientNo" to e.patientNo,
                "name" to e.patient["name"],
                "machineNo" to e.machine,
                "mode" to e.patient["mode"],
                "gender" to genderLabel(e.patient["gender"]),
                "age" to e.patient["age"],
                "bedZone" to e.zoneName,
                "bedNo" to e.schedule["bedNo"],
                "duration" to durationLabel(ward.plannedMinutes()),
                "status" to e.status,
                "alert" to bpAlert(last?.get("sbp")?.let(::num)),
                "selfChecked" to (e.session?.get("selfChecked") as Boolean? ?: true),
                "currentSbp" to last?.get("sbp"),
                "currentDbp" to last?.get("dbp"),
            )
        }
    }
    route("POST", "api/queue/{patientNo}/check-in") {
        requirePermission("queue:operate", "无上机/下机操作权限")
        val e = queueEntry(path("patientNo"))
        if (e.status != "Waiting") fail("该患者不在待上机状态")
        val session = e.session ?: mutableMapOf<String, Any?>("patientNo" to e.patientNo).also { ward.sessions[e.patientNo] = it }
        val targetUf = (session["targetUfL"] as Number?)?.toDouble() ?: (ward.defaults["targetUfL"] as Number).toDouble()
        session["status"] = "OnDialysis"
        session["checkInAt"] = LocalDateTime.now()
        session["checkInBy"] = me["name"]
        session["targetUfL"] = targetUf
        session.getOrPut("preWeight") { (e.patient["dryWeight"] as Number).toDouble() + targetUf }
        session.getOrPut("vitals") { mutableListOf<MutableMap<String, Any?>>() }
        null
    }
    route("POST", "api/queue/{patientNo}/check-out") {
        requirePermission("queue:operate", "无上机/下机操作权限")
        val e = queueEntry(path("patientNo"))
        if (e.status != "OnDialysis") fail("该患者不在透析中")
        e.session!!["status"] = "Done"
        e.session["checkOutAt"] = LocalDateTime.now()
        e.session["checkOutBy"] = me["name"]
        null
    }

    // ── 透析监测 ──
    route("GET", "api/monitor/sessions") {
        todayQueue().filter { it.session != null }.map { e ->
            mapOf(
                "patientNo" to e.patientNo,
                "dryWeight" to e.patient["dryWeight"],
                "targetUfL" to e.session!!["targetUfL"],
                "preWeight" to e.session["preWeight"],
                "vitals" to e.vitals,
            )
        }
    }
    route("POST", "api/monitor/vitals") {
        requirePermission("monitor:record", "无录入体征权限")
        val e = queueEntry(body.need("patientNo"))
        if (e.status != "OnDialysis") fail("该患者未在透析中，无法录入体征")
        val last = e.latest
        val session = e.session!!
        val targetMl = (session["targetUfL"] as Number).toDouble() * 1000
        val ufVol = (minutesSince(session["checkInAt"]) * targetMl / ward.plannedMinutes()).toInt().coerceAtMost(targetMl.toInt())
        @Suppress("UNCHECKED_CAST")
        (session["vitals"] as MutableList<MutableMap<String, Any?>>) += mutableMapOf<String, Any?>(
            "time" to LocalDateTime.now().format(Ward.HHMM),
            "sbp" to (body.int("sbp") ?: fail("缺少参数：sbp")),
            "dbp" to (body.int("dbp") ?: fail("缺少参数：dbp")),
            "pulse" to (body.int("pulse") ?: fail("缺少参数：pulse")),
            "resp" to (last?.get("resp") ?: 18),
            "flow" to (body.int("bloodFlow") ?: fail("缺少参数：bloodFlow")),
            "venous" to (body.int("venousPressure") ?: fail("缺少参数：venousPressure")),
            "artery" to (last?.get("artery") ?: -110),
            "tmp" to (last?.get("tmp") ?: 120),
            "ufRate" to (targetMl * 60 / ward.plannedMinutes()).toInt(),
            "ufVol" to ufVol,
            "na" to (last?.get("na") ?: 138),
            "temp" to (last?.get("temp") ?: 36.5),
        )
        null
    }

    // ── 工作台 ──
    route("GET", "api/workbench/dashboard") {
        val queue = todayQueue()
        val live = queue.filter { it.status == "OnDialysis" }
        val alerts = live.filter { bpAlert(it.latest?.get("sbp")?.let(::num)) }.map { e ->
            val v = e.latest!!
            mapOf(
                "id" to "bp-${e.patientNo}",
                "severity" to "Danger",
                "message" to "${e.patient["name"]} 收缩压 ${v["sbp"]}/${v["dbp"]}",
                "detail" to "机号 ${e.machine} · 透中第${e.vitals.size}次 · ${v["time"]}",
                "patientNo" to e.patientNo,
            )
        }
        val bedsTotal = schedule.zones.sumOf { num(it["beds"]) }
        val onMachine = live.size
        val shifts = listOf(
            Triple("Morning", "早班", "07:00-12:00") to "Morning",
            Triple("Afternoon", "下午", "13:00-18:00") to "Afternoon",
            Triple("Night", "晚上", "19:00-23:00") to "Evening",
        ).map { (shift, scheduleShift) ->
            val inShift = queue.filter { it.schedule["shift"] == scheduleShift }
            mapOf(
                "period" to shift.first,
                "name" to shift.second,
                "completed" to inShift.count { it.status == "Done" },
                "total" to inShift.size,
                "timeRange" to shift.third,
            )
        }
        mapOf(
            "stats" to mapOf(
                "scheduled" to queue.size,
                "onMachine" to onMachine,
                "pending" to queue.count { it.status == "Waiting" },
                "completed" to queue.count { it.status == "Done" },
                "bedsUsed" to onMachine,
                "bedsTotal" to bedsTotal,
                "bedUsagePercent" to if (bedsTotal > 0) onMachine * 100 / bedsTotal else 0,
                "alerts" to alerts.size,
            ),
            "livePatients" to live.map { e ->
                val v = e.latest
                mapOf(
                    "patientNo" to e.patientNo,
                    "name" to e.patient["name"],
                    "gender" to genderLabel(e.patient["gender"]),
                    "age" to e.patient["age"],
                    "machineNo" to e.machine.toString(),
                    "mode" to e.patient["mode"],
                    "systolic" to v?.get("sbp"),
                    "diastolic" to v?.get("dbp"),
                    "pulse" to v?.get("pulse"),
                    "targetUf" to e.session!!["targetUfL"],
                    "elapsedMinutes" to minutesSince(e.session["checkInAt"]),
                    "plannedMinutes" to ward.plannedMinutes(),
                    "durationLabel" to durationLabel(ward.plannedMinutes()),
                    "isAlert" to bpAlert(v?.get("sbp")?.let(::num)),
                )
            },
            "alerts" to alerts,
            "shifts" to shifts,
            "toast" to alerts.firstOrNull()?.let { a ->
                val e = live.first { it.patientNo == a["patientNo"] }
                val v = e.latest!!
                mapOf(
                    "patientNo" to e.patientNo,
                    "title" to "${e.patient["name"]} · 血压预警",
                    "detail" to "机号 ${e.machine} · ${v["sbp"]}/${v["dbp"]} mmHg · ${v["time"]}",
                )
            },
        )
    }

    // ── 交班日志 ──
    route("GET", "api/handover/latest") {
        val queue = todayQueue()
        val treated = queue.filter { it.status != "Waiting" }
        val access = { e: QueueEntry -> e.patient["vascularAccess"] as String? ?: "" }
        val longCath = treated.count { "长期导管" in access(it) }
        val tempCath = treated.count { "临时导管" in access(it) }
        val fistula = treated.count { "内瘘" in access(it) }
        mapOf(
            "stats" to mapOf(
                "scheduled" to queue.size,
                "inpatientScheduled" to 0,
                "outpatientScheduled" to queue.size,
                "modeCounts" to treated.groupingBy { it.patient["mode"] as String }.eachCount(),
                "dialysisSessions" to treated.size,
                "longCath" to longCath,
                "tempCath" to tempCath,
                "fistula" to fistula,
                "feverCount" to treated.count { e -> e.vitals.any { ((it["temp"] as Number?)?.toDouble() ?: 0.0) > 37.5 } },
                "hyperUfCount" to treated.count { num(it.latest?.get("ufVol")) > 5000 },
                "punctureCount" to fistula,
                "dressingChangeCount" to longCath + tempCath,
            ),
            "records" to ward.notes.map { n ->
                val no = n["patientNo"] as String
                val e = queue.firstOrNull { it.patientNo == no }
                mapOf(
                    "bedZone" to e?.zoneName.orEmpty(),
                    "machineNo" to (e?.machine?.toString() ?: ""),
                    "patientNo" to no,
                    "name" to patients.byNo(no)["name"],
                    "mode" to patients.byNo(no)["mode"],
                    "upTime" to hhmm(e?.session?.get("checkInAt")),
                    "upNurse" to (e?.session?.get("checkInBy") ?: ""),
                    "filterName" to ward.defaults["filterName"],
                    "preEval" to n["preEval"],
                    "monitorNote" to n["monitorNote"],
                    "postEval" to n["postEval"],
                    "actualUfMl" to num(e?.latest?.get("ufVol")),
                    "downTime" to hhmm(e?.session?.get("checkOutAt")),
                    "doctor" to "",
                    "downNurse" to (e?.session?.get("checkOutBy") ?: ""),
                )
            },
        )
    }
    route("POST", "api/handover/notes/{patientNo}") {
        requirePermission("handover:submit", "无提交交班记录权限")
        val no = patients.byNo(path("patientNo"))["patientNo"] as String
        val texts = listOf("preEval", "monitorNote", "postEval").associateWith { body.str(it).orEmpty().trim() }
        if (texts.values.all { it.isEmpty() }) fail("请至少填写一项评估或病情记录")
        // One record per patient: a new note replaces the earlier one.
        ward.notes.removeAll { it["patientNo"] == no }
        ward.notes += (texts + mapOf("patientNo" to no, "by" to me["name"])).toMutableMap()
        null
    }
}
