/*
 * Each of the five calls suspends and returns AppResult. The setters yield Unit, and the confirm
 * code is only checked for presence, never read back.
 */
package com.sollato.hdis.domain.signing

import com.sollato.hdis.core.common.result.AppResult

/** 双签开关、签名人列表与本人快捷确认码。 */
interface SigningRepository {
    suspend fun getDualSignRequired(): AppResult<Boolean>
    suspend fun setDualSignRequired(enabled: Boolean): AppResult<Unit>
    suspend fun listSigners(): AppResult<List<Signer>>
    suspend fun hasMyConfirmCode(): AppResult<Boolean>
    suspend fun setMyConfirmCode(code: String): AppResult<Unit>
}
