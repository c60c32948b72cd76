package com.sollato.hdis.stub

/**
 * Stand-in backend: the patient register (seed/patients.json). Patients are shared by the schedule,
 * queue, monitor, treatment and body areas.
 */
class Patients {
    val patients = seed("patients").records("patients")

    fun byNo(patientNo: String?): MutableMap<String, Any?> =
        patients.firstOrNull { it["patientNo"] == patientNo } ?: fail("患者不存在：$patientNo", 404)
}

val Call.patients: Patients get() = server.area("patients") { Patients() }

internal fun StubServer.patientRoutes() {
}
