/*
 * Injectable wrapper that passes the about-page info load straight through to SettingsRepository,
 * returning its AppResult without mapping or caching.
 */
package com.sollato.hdis.domain.settings.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.settings.model.SystemInfo
import com.sollato.hdis.domain.settings.repository.SettingsRepository
import javax.inject.Inject

/** 「关于」信息。 */
class LoadSystemInfoUseCase @Inject constructor(
    private val repository: SettingsRepository,
) {
    suspend operator fun invoke(): AppResult<SystemInfo> = repository.loadSystemInfo()
}
