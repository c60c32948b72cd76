package com.sollato.hdis.domain.signing

/** 可签名/核对的同事；[hasConfirmCode] 为 false 时不能被选为核对人。 */
data class Signer(
    val id: Long,
    val name: String,
    val hasConfirmCode: Boolean,
)
