/*
 * JSON shapes for signing: a signer as it is read, and the two PUT bodies.
 */
package com.sollato.hdis.data.signing.remote.dto

import com.sollato.hdis.domain.signing.Signer
import kotlinx.serialization.Serializable

/**
 * id is required. A signer missing name or hasConfirmCode decodes with "" and false.
 */
@Serializable
data class SignerDto(
    val id: Long,
    val name: String = "",
    val hasConfirmCode: Boolean = false,
) {
    fun toDomain(): Signer = Signer(id = id, name = name, hasConfirmCode = hasConfirmCode)
}

@Serializable
data class DualSignRequest(val enabled: Boolean)

@Serializable
data class ConfirmCodeRequest(val code: String)
