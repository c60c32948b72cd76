/*
 * Declares the Retrofit endpoint for the latest released version, wrapped in the shared
 * ApiResponse envelope.
 */
package com.sollato.hdis.data.update.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.update.remote.dto.AppVersionDto
import retrofit2.http.GET

interface AppUpdateApi {
    /** 最新发布版本。 */
    @GET("api/app/update/latest")
    suspend fun latest(): ApiResponse<AppVersionDto>
}
