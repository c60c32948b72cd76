/*
 * Contract for reading the institution's license status.
 */
package com.sollato.hdis.domain.license.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.license.model.LicenseStatus

interface LicenseRepository {
    suspend fun getStatus(): AppResult<LicenseStatus>
}
