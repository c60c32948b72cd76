/*
 * Reads the license status through its repository. A Success can still carry valid = false, so
 * callers must check both the result and the flag.
 */
package com.sollato.hdis.domain.license.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.license.model.LicenseStatus
import com.sollato.hdis.domain.license.repository.LicenseRepository
import javax.inject.Inject

/** 查询本机构授权状态。 */
class GetLicenseStatusUseCase @Inject constructor(
    private val repository: LicenseRepository,
) {
    suspend operator fun invoke(): AppResult<LicenseStatus> = repository.getStatus()
}
