/*
 * Serialized version record. Only versionCode, versionName and apkUrl are required; absent
 * optional fields take the defaults shown.
 */
package com.sollato.hdis.data.update.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AppVersionDto(
    val versionCode: Int,
    val versionName: String,
    val forceUpdate: Boolean = false,
    val minSupportedCode: Int = 0,
    val fileSizeBytes: Long = 0,
    val apkUrl: String,
    val changelog: String = "",
)
