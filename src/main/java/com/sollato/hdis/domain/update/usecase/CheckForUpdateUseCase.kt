/*
 * Exposes the update check as a single callable use case that hands the call straight to the
 * injected AppUpdateRepository and returns its result unchanged.
 */
package com.sollato.hdis.domain.update.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.update.model.UpdateStatus
import com.sollato.hdis.domain.update.repository.AppUpdateRepository

import javax.inject.Inject

/** 检查新版。 */
class CheckForUpdateUseCase @Inject constructor(
    private val repository: AppUpdateRepository,
) {
    suspend operator fun invoke(): AppResult<UpdateStatus> = repository.checkForUpdate()
}
