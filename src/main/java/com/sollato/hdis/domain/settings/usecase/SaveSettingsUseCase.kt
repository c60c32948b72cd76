/*
 * Suspending pass-through to SettingsRepository.save. It declares no AppResult, so a failed save
 * is not reported through a result value here.
 */
package com.sollato.hdis.domain.settings.usecase

import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.repository.SettingsRepository
import javax.inject.Inject

/** 保存本机偏好。 */
class SaveSettingsUseCase @Inject constructor(
    private val repository: SettingsRepository,
) {
    suspend operator fun invoke(settings: AppSettings) = repository.save(settings)
}
