package com.sollato.hdis.stub

import java.time.LocalDate

/**
 * Stand-in backend: bed zones and recurring dialysis schedules (seed/schedule.json). `days` are ISO
 * days of the week (1 = Monday); `exceptions` hold one-day changes (leave, adjust, pause). The queue,
 * workbench and monitor areas read today's schedule from here.
 */
class Schedule {
    private val seed = seed("schedule")
    val zones = seed.records("zones")
    val schedules = seed.records("schedules")
    val exceptions = seed.records("exceptions")

    /** Recurring schedules that fall on [date] (before any exception is applied). */
    @Suppress("UNCHECKED_CAST")
    fun on(date: LocalDate): List<MutableMap<String, Any?>> =
        schedules.filter { s -> (s["days"] as List<Any?>).any { (it as Number).toInt() == date.dayOfWeek.value } }
}

val Call.schedule: Schedule get() = server.area("schedule") { Schedule() }

internal fun StubServer.scheduleRoutes() {
}
