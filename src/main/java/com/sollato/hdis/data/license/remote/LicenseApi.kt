/*
 * A single Retrofit GET endpoint that returns the license status wrapped in ApiResponse.
 */
package com.sollato.hdis.data.license.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.license.remote.dto.LicenseStatusDto
import retrofit2.http.GET

interface LicenseApi {
    @GET("api/license/status")
    suspend fun status(): ApiResponse<LicenseStatusDto>
}
