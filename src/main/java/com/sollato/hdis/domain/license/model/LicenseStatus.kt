package com.sollato.hdis.domain.license.model

/** 授权状态；[valid] 为 false 时 [message] 说明原因。 */
data class LicenseStatus(
    val valid: Boolean,
    val message: String,
)
