package com.sollato.hdis.domain.settings.model

/** 「关于」页信息与同步概况。 */
data class SystemInfo(
    val appVersion: String,
    val buildNo: String,
    val isLatest: Boolean,
    val supportPhone: String,
    val businessEmail: String,
    val docSite: String,
    val filingInfo: String,
    val lastSyncText: String,
    val syncedOrders: Int,
    val syncedReports: Int,
    val cacheUsedMb: Int,
    val cacheTotalMb: Int,
)
