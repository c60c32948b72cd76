/*
 * Retrofit declarations for the treatment sheet. They cover reading a patient's sheet, listing
 * patient numbers and dictionaries, adding monitoring readings and saving each sheet section. Save
 * bodies carry the patient as patientNo, and every response is wrapped in ApiResponse.
 */
package com.sollato.hdis.data.treatment.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.treatment.remote.dto.AddMonitoringRequest
import com.sollato.hdis.data.treatment.remote.dto.DictItemDto
import com.sollato.hdis.data.treatment.remote.dto.SaveDualCheckRequest
import com.sollato.hdis.data.treatment.remote.dto.SavePostEvalRequest
import com.sollato.hdis.data.treatment.remote.dto.SavePreEvalRequest
import com.sollato.hdis.data.treatment.remote.dto.SavePrescriptionRequest
import com.sollato.hdis.data.treatment.remote.dto.SaveSummaryRequest
import com.sollato.hdis.data.treatment.remote.dto.TreatmentSheetDto
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** 透析单（当日，每位患者一张）。 */
interface TreatmentApi {
    /**
     * The Kotlin parameter patientId fills the {patientNo} segment. Retrofit percent-encodes the
     * value, so a slash in it does not add a path segment.
     */
    @GET("api/treatment/sheets/{patientNo}")
    suspend fun getByPatient(@Path("patientNo") patientId: String): ApiResponse<TreatmentSheetDto>

    /** 今日已建单的患者透析号。 */
    @GET("api/treatment/sheets")
    suspend fun getSheetPatientNos(): ApiResponse<List<String>>

    /** [types] 为逗号分隔的字典类型，返回 类型 → 字典项。 */
    @GET("api/treatment/dicts")
    suspend fun getDict(@Query("types") types: String): ApiResponse<Map<String, List<DictItemDto>>>

    /**
     * Uses POST to add a reading, while the section saves below use PUT on a fixed path with the
     * patient given in the body.
     */
    @POST("api/treatment/monitoring")
    suspend fun addMonitoringRecord(@Body body: AddMonitoringRequest): ApiResponse<JsonElement?>

    /**
     * JsonElement? accepts whatever reply body the server returns, including null; the same holds
     * for the saves that follow.
     */
    @PUT("api/treatment/pre-eval")
    suspend fun savePreEval(@Body body: SavePreEvalRequest): ApiResponse<JsonElement?>

    @PUT("api/treatment/prescription")
    suspend fun savePrescription(@Body body: SavePrescriptionRequest): ApiResponse<JsonElement?>

    @PUT("api/treatment/post-eval")
    suspend fun savePostEval(@Body body: SavePostEvalRequest): ApiResponse<JsonElement?>

    @PUT("api/treatment/dual-check")
    suspend fun saveDualCheck(@Body body: SaveDualCheckRequest): ApiResponse<JsonElement?>

    @PUT("api/treatment/summary")
    suspend fun saveSummary(@Body body: SaveSummaryRequest): ApiResponse<JsonElement?>
}
