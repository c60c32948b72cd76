/*
 * Contract for settings data: a continuous stream of local preferences with a matching save call,
 * plus two one-shot loads, for peripherals and for about-page info, each wrapped in AppResult.
 */
package com.sollato.hdis.domain.settings.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.model.Peripheral
import com.sollato.hdis.domain.settings.model.SystemInfo
import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    /** 本机偏好，未保存过时为默认值。 */
    val settings: Flow<AppSettings>

    suspend fun save(settings: AppSettings)

    suspend fun loadPeripherals(): AppResult<List<Peripheral>>

    suspend fun loadSystemInfo(): AppResult<SystemInfo>
}
