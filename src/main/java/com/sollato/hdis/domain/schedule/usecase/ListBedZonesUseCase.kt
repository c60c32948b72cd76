/*
 * Loads all bed zones with their capacity and sort number through BedZoneRepository.listZones and
 * returns its AppResult unchanged.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.model.BedZone
import com.sollato.hdis.domain.schedule.repository.BedZoneRepository
import javax.inject.Inject

/** 床位分区列表。 */
class ListBedZonesUseCase @Inject constructor(
    private val repository: BedZoneRepository,
) {
    suspend operator fun invoke(): AppResult<List<BedZone>> = repository.listZones()
}
