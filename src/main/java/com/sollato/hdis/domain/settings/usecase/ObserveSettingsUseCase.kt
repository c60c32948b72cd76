/*
 * Returns the repository's settings Flow as is, without suspending. Per the repository contract,
 * it carries defaults until preferences are first saved.
 */
package com.sollato.hdis.domain.settings.usecase

import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.repository.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** 本机偏好（持续）。 */
class ObserveSettingsUseCase @Inject constructor(
    private val repository: SettingsRepository,
) {
    operator fun invoke(): Flow<AppSettings> = repository.settings
}
