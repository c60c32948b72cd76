/*
 * Retrofit endpoints that list monitoring sessions and post a single vital-sign record.
 */
package com.sollato.hdis.data.monitor.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.monitor.remote.dto.MonitorSessionDto
import com.sollato.hdis.data.monitor.remote.dto.RecordVitalRequest
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface MonitorApi {
    @GET("api/monitor/sessions")
    suspend fun sessions(): ApiResponse<List<MonitorSessionDto>>

    /**
     * The response data is decoded as a raw JsonElement that may be null; MonitorRepositoryImpl
     * discards it.
     */
    @POST("api/monitor/vitals")
    suspend fun recordVital(@Body body: RecordVitalRequest): ApiResponse<JsonElement?>
}
