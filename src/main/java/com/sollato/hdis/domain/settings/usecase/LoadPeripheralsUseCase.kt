/*
 * Injectable wrapper that forwards the peripherals load to SettingsRepository unchanged, so
 * callers receive the repository's success or failure result as is.
 */
package com.sollato.hdis.domain.settings.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.settings.model.Peripheral
import com.sollato.hdis.domain.settings.repository.SettingsRepository
import javax.inject.Inject

/** 已配对外设。 */
class LoadPeripheralsUseCase @Inject constructor(
    private val repository: SettingsRepository,
) {
    suspend operator fun invoke(): AppResult<List<Peripheral>> = repository.loadPeripherals()
}
