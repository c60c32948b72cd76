/*
 * Implements SigningRepository over SigningApi, covering the dual-sign switch, the signer list and
 * the current user's confirm code. Reads make a single safeApiCall. The two writes are also
 * wrapped in retryOnNetwork, and their response body is dropped so that success carries Unit.
 */
package com.sollato.hdis.data.signing

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.retryOnNetwork
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.signing.remote.SigningApi
import com.sollato.hdis.data.signing.remote.dto.ConfirmCodeRequest
import com.sollato.hdis.data.signing.remote.dto.DualSignRequest
import com.sollato.hdis.domain.signing.Signer
import com.sollato.hdis.domain.signing.SigningRepository
import javax.inject.Inject

class SigningRepositoryImpl @Inject constructor(
    private val api: SigningApi,
) : SigningRepository {

    override suspend fun getDualSignRequired(): AppResult<Boolean> = safeApiCall { api.getDualSignRequired() }

    /**
     * A Failure is returned as it is; only the Success payload is replaced with Unit.
     */
    override suspend fun setDualSignRequired(enabled: Boolean): AppResult<Unit> =
        when (val r = retryOnNetwork { safeApiCall { api.setDualSignRequired(DualSignRequest(enabled)) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> r
        }

    /**
     * Each SignerDto becomes a Signer, in the same order.
     */
    override suspend fun listSigners(): AppResult<List<Signer>> =
        when (val r = safeApiCall { api.listSigners() }) {
            is AppResult.Success -> AppResult.Success(r.data.map { it.toDomain() })
            is AppResult.Failure -> r
        }

    override suspend fun hasMyConfirmCode(): AppResult<Boolean> = safeApiCall { api.hasMyConfirmCode() }

    /**
     * The code is sent in the PUT body as a ConfirmCodeRequest, and the reply body is discarded.
     */
    override suspend fun setMyConfirmCode(code: String): AppResult<Unit> =
        when (val r = retryOnNetwork { safeApiCall { api.setMyConfirmCode(ConfirmCodeRequest(code)) } }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> r
        }
}
