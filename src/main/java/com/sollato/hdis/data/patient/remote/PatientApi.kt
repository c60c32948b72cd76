/*
 * Retrofit endpoints for patient records: paged search, create, plus update and delete keyed by
 * patient number, and a dictionary lookup. Create and update send a PatientRequest body and decode
 * a PatientDto reply. Delete returns an optional JsonElement. The dictionary call returns a map
 * from each requested type to its entries.
 */
package com.sollato.hdis.data.patient.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.patient.remote.dto.DictItemDto
import com.sollato.hdis.data.patient.remote.dto.PatientDto
import com.sollato.hdis.data.patient.remote.dto.PatientPageDto
import com.sollato.hdis.data.patient.remote.dto.PatientRequest
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PatientApi {
    /** 分页患者；keyword 为 null 时不带该参数。 */
    @GET("api/patients")
    suspend fun list(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyword") keyword: String? = null,
    ): ApiResponse<PatientPageDto>

    /**
     * The reply is decoded as the created patient record.
     */
    @POST("api/patients")
    suspend fun create(@Body body: PatientRequest): ApiResponse<PatientDto>

    /**
     * The path value is the patient number, which the mapper stores as Patient.id, so callers pass
     * that id here.
     */
    @PUT("api/patients/{patientNo}")
    suspend fun update(@Path("patientNo") patientNo: String, @Body body: PatientRequest): ApiResponse<PatientDto>

    /**
     * Only the path identifies the record; no body is sent.
     */
    @DELETE("api/patients/{patientNo}")
    suspend fun delete(@Path("patientNo") patientNo: String): ApiResponse<JsonElement?>

    /** 字典：types 为一个或多个（逗号分隔）字典类型，返回 类型 → 条目。 */
    @GET("api/dict")
    suspend fun getDict(@Query("types") types: String): ApiResponse<Map<String, List<DictItemDto>>>
}
