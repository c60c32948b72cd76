/*
 * Declares the single Retrofit endpoint that returns the whole workbench dashboard in one call.
 */
package com.sollato.hdis.data.workbench.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.workbench.remote.dto.WorkbenchDto
import retrofit2.http.GET

interface WorkbenchApi {
    @GET("api/workbench/dashboard")
    suspend fun dashboard(): ApiResponse<WorkbenchDto>
}
