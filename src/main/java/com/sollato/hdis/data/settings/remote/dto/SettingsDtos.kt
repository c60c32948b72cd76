/*
 * Wire shapes for the settings responses. A field absent from the JSON takes its default, so
 * partial responses still decode.
 */
package com.sollato.hdis.data.settings.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only name is required. A missing status becomes "OFFLINE", which the mapper turns into Offline.
 */
@Serializable
data class PeripheralDto(
    val name: String,
    val detail: String = "",
    /** CONNECTED / WARNING / OFFLINE */
    val status: String = "OFFLINE",
)

@Serializable
data class SystemInfoDto(
    val appVersion: String = "",
    val buildNo: String = "",
    val isLatest: Boolean = false,
    val supportPhone: String = "",
    val businessEmail: String = "",
    val docSite: String = "",
    val filingInfo: String = "",
    val lastSyncText: String = "",
    val syncedOrders: Int = 0,
    val syncedReports: Int = 0,
    val cacheUsedMb: Int = 0,
    val cacheTotalMb: Int = 0,
)
