/*
 * Retrofit POST endpoints that submit stock documents, one path per document kind. Only inbound
 * takes an InboundDocRequest. The other four share AdjustDocRequest, so the method that is called,
 * not the body, decides which kind of document the server receives. Each call returns a document
 * number wrapped in StockDocSubmitResultDto.
 */
package com.sollato.hdis.data.inventory.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.inventory.remote.dto.AdjustDocRequest
import com.sollato.hdis.data.inventory.remote.dto.InboundDocRequest
import com.sollato.hdis.data.inventory.remote.dto.StockDocSubmitResultDto
import retrofit2.http.Body
import retrofit2.http.POST

interface StockDocWriteApi {
    @POST("api/inventory/docs/in")
    suspend fun inbound(@Body body: InboundDocRequest): ApiResponse<StockDocSubmitResultDto>

    /**
     * Uses the same body shape as back, loss and check; only the path differs.
     */
    @POST("api/inventory/docs/out")
    suspend fun outbound(@Body body: AdjustDocRequest): ApiResponse<StockDocSubmitResultDto>

    @POST("api/inventory/docs/back")
    suspend fun back(@Body body: AdjustDocRequest): ApiResponse<StockDocSubmitResultDto>

    @POST("api/inventory/docs/loss")
    suspend fun loss(@Body body: AdjustDocRequest): ApiResponse<StockDocSubmitResultDto>

    @POST("api/inventory/docs/check")
    suspend fun check(@Body body: AdjustDocRequest): ApiResponse<StockDocSubmitResultDto>
}
