/*
 * Converts the settings DTOs from the server into domain models, and turns the peripheral status
 * text into an enum.
 */
package com.sollato.hdis.data.settings.mapper

import com.sollato.hdis.data.settings.remote.dto.PeripheralDto
import com.sollato.hdis.data.settings.remote.dto.SystemInfoDto
import com.sollato.hdis.domain.settings.model.Peripheral
import com.sollato.hdis.domain.settings.model.PeripheralStatus
import com.sollato.hdis.domain.settings.model.SystemInfo

/**
 * Status is matched after uppercasing. For example, "warning" gives Warning, while "OFFLINE", an
 * empty string or any unknown text gives Offline.
 */
fun PeripheralDto.toDomain(): Peripheral = Peripheral(
    name = name,
    detail = detail,
    status = when (status.uppercase()) {
        "CONNECTED" -> PeripheralStatus.Connected
        "WARNING" -> PeripheralStatus.Warning
        else -> PeripheralStatus.Offline
    },
)

/**
 * The arguments are positional, so they must follow the order of SystemInfo's constructor.
 * Swapping two fields of the same type here still compiles but mixes up the values.
 */
fun SystemInfoDto.toDomain(): SystemInfo = SystemInfo(
    appVersion, buildNo, isLatest, supportPhone, businessEmail, docSite, filingInfo,
    lastSyncText, syncedOrders, syncedReports, cacheUsedMb, cacheTotalMb,
)
