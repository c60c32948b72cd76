/*
 * Reads the license status through safeApiCall and copies valid and message into LicenseStatus. A
 * Failure from the call is returned unchanged, so a request error surfaces as a Failure rather
 * than as an invalid license.
 */
package com.sollato.hdis.data.license.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.license.remote.LicenseApi
import com.sollato.hdis.domain.license.model.LicenseStatus
import com.sollato.hdis.domain.license.repository.LicenseRepository
import javax.inject.Inject

class LicenseRepositoryImpl @Inject constructor(
    private val api: LicenseApi,
) : LicenseRepository {

    override suspend fun getStatus(): AppResult<LicenseStatus> =
        when (val r = safeApiCall { api.status() }) {
            is AppResult.Success -> AppResult.Success(LicenseStatus(r.data.valid, r.data.message))
            is AppResult.Failure -> r
        }
}
