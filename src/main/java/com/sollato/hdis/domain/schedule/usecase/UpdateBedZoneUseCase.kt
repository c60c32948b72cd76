/*
 * Passes a zone code with its new bed capacity and an optional sort number to
 * BedZoneRepository.updateZone. The code itself cannot be changed here.
 */
package com.sollato.hdis.domain.schedule.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.repository.BedZoneRepository
import javax.inject.Inject

/** 修改分区床位数与排序号。 */
class UpdateBedZoneUseCase @Inject constructor(
    private val repository: BedZoneRepository,
) {
    suspend operator fun invoke(code: String, newCapacity: Int, sortNo: Int?): AppResult<Unit> =
        repository.updateZone(code, newCapacity, sortNo)
}
