/*
 * Retrofit endpoints for handover: fetch the latest log, and post one patient's note. The post
 * reply's payload stays raw JSON that may be null.
 */
package com.sollato.hdis.data.handover.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.handover.remote.dto.HandoverLogDto
import com.sollato.hdis.data.handover.remote.dto.HandoverNoteRequest
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface HandoverApi {
    /**
     * Returns stats and records together in one envelope.
     */
    @GET("api/handover/latest")
    suspend fun getLatest(): ApiResponse<HandoverLogDto>

    /**
     * Posts a note for one patient, with patientNo in the path and the three texts in the body.
     */
    @POST("api/handover/notes/{patientNo}")
    suspend fun submitNote(
        @Path("patientNo") patientNo: String,
        @Body body: HandoverNoteRequest,
    ): ApiResponse<JsonElement?>
}
