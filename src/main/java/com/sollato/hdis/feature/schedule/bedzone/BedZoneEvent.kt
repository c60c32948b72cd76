/*
 * One-shot zone results for toasts; each carries the zone code rather than a name.
 */
package com.sollato.hdis.feature.schedule.bedzone

/** 分区管理的一次性结果（弹 toast）。 */
sealed interface BedZoneEvent {
    data class Created(val code: String) : BedZoneEvent

    data class Updated(val code: String) : BedZoneEvent

    data class Deleted(val code: String) : BedZoneEvent
}
