/*
 * Deletes a bed zone by its code through BedZoneRepository.deleteZone and returns its AppResult
 * unchanged.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.repository.BedZoneRepository
import javax.inject.Inject

/** 删除床位分区。 */
class DeleteBedZoneUseCase @Inject constructor(
    private val repository: BedZoneRepository,
) {
    suspend operator fun invoke(code: String): AppResult<Unit> = repository.deleteZone(code)
}
