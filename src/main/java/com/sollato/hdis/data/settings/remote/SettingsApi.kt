/*
 * Declares the two read-only settings endpoints, which Retrofit turns into suspend calls that each
 * return an ApiResponse.
 */
package com.sollato.hdis.data.settings.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.settings.remote.dto.PeripheralDto
import com.sollato.hdis.data.settings.remote.dto.SystemInfoDto
import retrofit2.http.GET

interface SettingsApi {
    @GET("api/settings/peripherals")
    suspend fun peripherals(): ApiResponse<List<PeripheralDto>>

    @GET("api/settings/system-info")
    suspend fun systemInfo(): ApiResponse<SystemInfoDto>
}
