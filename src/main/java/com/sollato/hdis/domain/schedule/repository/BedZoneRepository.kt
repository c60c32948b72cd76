/*
 * Declares bed zone maintenance keyed by zone code. Beds in a zone are numbered 1..capacity, and
 * sortNo is optional on both create and update.
 */
package com.sollato.hdis.domain.schedule.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.model.BedZone

/** 床位分区维护。 */
interface BedZoneRepository {
    suspend fun listZones(): AppResult<List<BedZone>>

    suspend fun createZone(code: String, capacity: Int, sortNo: Int?): AppResult<Unit>

    suspend fun updateZone(code: String, newCapacity: Int, sortNo: Int?): AppResult<Unit>

    suspend fun deleteZone(code: String): AppResult<Unit>
}
