/*
 * Missing fields decode as valid = false with an empty message.
 */
package com.sollato.hdis.data.license.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LicenseStatusDto(
    val valid: Boolean = false,
    val message: String = "",
)
