/*
 * Passes a new zone code, its bed capacity and an optional sort number to
 * BedZoneRepository.createZone; the zone's beds are numbered 1..capacity.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.repository.BedZoneRepository
import javax.inject.Inject

/** 新增床位分区。 */
class CreateBedZoneUseCase @Inject constructor(
    private val repository: BedZoneRepository,
) {
    suspend operator fun invoke(code: String, capacity: Int, sortNo: Int?): AppResult<Unit> =
        repository.createZone(code, capacity, sortNo)
}
