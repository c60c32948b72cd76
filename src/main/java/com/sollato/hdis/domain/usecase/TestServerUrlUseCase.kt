/*
 * Suspending check of a candidate URL that yields the DeploymentSite the repository reports. The
 * URL is passed untrimmed, unlike the login and phone inputs.
 */
package com.sollato.hdis.domain.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.model.DeploymentSite
import com.sollato.hdis.domain.repository.ServerConfigRepository
import javax.inject.Inject

class TestServerUrlUseCase @Inject constructor(
    private val repository: ServerConfigRepository,
) {
    suspend operator fun invoke(url: String): AppResult<DeploymentSite> = repository.testUrl(url)
}
