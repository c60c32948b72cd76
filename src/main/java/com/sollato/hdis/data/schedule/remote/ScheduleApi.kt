/*
 * Retrofit endpoints for dialysis scheduling and bed zones. Reads return typed DTOs inside the
 * ApiResponse envelope. Writes return ApiResponse<JsonElement?>, so any data body parses without a
 * fixed shape, and the repository keeps only success or failure. Schedules are addressed by
 * patientNo in the path, exceptions by id, and zones by code.
 */
package com.sollato.hdis.data.schedule.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.schedule.remote.dto.AdjustScheduleRequest
import com.sollato.hdis.data.schedule.remote.dto.BedZoneDto
import com.sollato.hdis.data.schedule.remote.dto.BedZoneRequest
import com.sollato.hdis.data.schedule.remote.dto.CreateScheduleRequest
import com.sollato.hdis.data.schedule.remote.dto.DialysisMachineDto
import com.sollato.hdis.data.schedule.remote.dto.LeaveRequest
import com.sollato.hdis.data.schedule.remote.dto.ScheduleBoardDto
import com.sollato.hdis.data.schedule.remote.dto.ScheduleItemDto
import com.sollato.hdis.data.schedule.remote.dto.WeekScheduleDto
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ScheduleApi {
    @GET("api/schedule/board")
    suspend fun board(): ApiResponse<ScheduleBoardDto>

    @GET("api/schedule/list")
    suspend fun list(): ApiResponse<List<ScheduleItemDto>>

    /**
     * offset is sent as the query parameter offset, and the repository passes its argument
     * straight through.
     */
    @GET("api/schedule/week")
    suspend fun week(@Query("offset") offset: Int): ApiResponse<WeekScheduleDto>

    @POST("api/schedule")
    suspend fun create(@Body body: CreateScheduleRequest): ApiResponse<JsonElement?>

    /**
     * Adjust, pause, resume and leave all take patientNo in the path, not a schedule id.
     */
    @PUT("api/schedule/{patientNo}")
    suspend fun adjust(@Path("patientNo") patientNo: String, @Body body: AdjustScheduleRequest): ApiResponse<JsonElement?>

    @POST("api/schedule/{patientNo}/pause")
    suspend fun pause(@Path("patientNo") patientNo: String): ApiResponse<JsonElement?>

    @POST("api/schedule/{patientNo}/resume")
    suspend fun resume(@Path("patientNo") patientNo: String): ApiResponse<JsonElement?>

    @POST("api/schedule/{patientNo}/leave")
    suspend fun leave(@Path("patientNo") patientNo: String, @Body body: LeaveRequest): ApiResponse<JsonElement?>

    /**
     * This is the only schedule call keyed by an id rather than by patientNo.
     */
    @DELETE("api/schedule/exceptions/{id}")
    suspend fun cancelException(@Path("id") id: String): ApiResponse<JsonElement?>

    @GET("api/schedule/machines")
    suspend fun machines(): ApiResponse<List<DialysisMachineDto>>

    @GET("api/schedule/zones")
    suspend fun zones(): ApiResponse<List<BedZoneDto>>

    @POST("api/schedule/zones")
    suspend fun createZone(@Body body: BedZoneRequest): ApiResponse<JsonElement?>

    /**
     * The path code identifies the zone, and the repository leaves BedZoneRequest.code null on
     * this call.
     */
    @PUT("api/schedule/zones/{code}")
    suspend fun updateZone(@Path("code") code: String, @Body body: BedZoneRequest): ApiResponse<JsonElement?>

    @DELETE("api/schedule/zones/{code}")
    suspend fun deleteZone(@Path("code") code: String): ApiResponse<JsonElement?>
}
