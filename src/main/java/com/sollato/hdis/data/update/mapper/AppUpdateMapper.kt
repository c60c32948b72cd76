/*
 * Maps the update DTO to the domain model by position, so the argument order must match
 * AppVersionInfo's constructor.
 */
package com.sollato.hdis.data.update.mapper

import com.sollato.hdis.data.update.remote.dto.AppVersionDto
import com.sollato.hdis.domain.update.model.AppVersionInfo

fun AppVersionDto.toDomain(): AppVersionInfo = AppVersionInfo(
    versionCode, versionName, forceUpdate, minSupportedCode, fileSizeBytes, apkUrl, changelog,
)
