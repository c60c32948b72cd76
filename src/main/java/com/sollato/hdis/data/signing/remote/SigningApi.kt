/*
 * Retrofit declarations for the signing endpoints. Each setting is read with GET and written with
 * PUT on the same path.
 */
package com.sollato.hdis.data.signing.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.signing.remote.dto.ConfirmCodeRequest
import com.sollato.hdis.data.signing.remote.dto.DualSignRequest
import com.sollato.hdis.data.signing.remote.dto.SignerDto
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/** 签名：双签开关、签名人、本人快捷确认码。 */
interface SigningApi {
    @GET("api/signing/dual-sign")
    suspend fun getDualSignRequired(): ApiResponse<Boolean>

    /**
     * The JsonElement? type accepts any reply body, including null, and the repository discards
     * it.
     */
    @PUT("api/signing/dual-sign")
    suspend fun setDualSignRequired(@Body body: DualSignRequest): ApiResponse<JsonElement?>

    /**
     * Each signer arrives as a SignerDto and is mapped to Signer by the repository.
     */
    @GET("api/signing/signers")
    suspend fun listSigners(): ApiResponse<List<SignerDto>>

    /** 本人是否已设确认码。 */
    @GET("api/signing/confirm-code")
    suspend fun hasMyConfirmCode(): ApiResponse<Boolean>

    /**
     * Pairs with the GET on the same path, which reports only whether a code is set.
     */
    @PUT("api/signing/confirm-code")
    suspend fun setMyConfirmCode(@Body body: ConfirmCodeRequest): ApiResponse<JsonElement?>
}
