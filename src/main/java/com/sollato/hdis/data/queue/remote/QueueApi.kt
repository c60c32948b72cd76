/*
 * Retrofit endpoints for today's queue and for checking a patient in or out by patient number. The
 * check calls return an optional JsonElement, which the repository ignores.
 */
package com.sollato.hdis.data.queue.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.queue.remote.dto.QueuePatientDto
import kotlinx.serialization.json.JsonElement
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface QueueApi {
    @GET("api/queue/today")
    suspend fun today(): ApiResponse<List<QueuePatientDto>>

    @POST("api/queue/{patientNo}/check-in")
    suspend fun checkIn(@Path("patientNo") patientNo: String): ApiResponse<JsonElement?>

    @POST("api/queue/{patientNo}/check-out")
    suspend fun checkOut(@Path("patientNo") patientNo: String): ApiResponse<JsonElement?>
}
