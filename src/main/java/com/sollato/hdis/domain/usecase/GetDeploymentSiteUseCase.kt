/*
 * Suspending pass-through asking AuthRepository for the deployment site. The AppResult is returned
 * unchanged, including failures.
 */
package com.sollato.hdis.domain.usecase

import com.sollato.hdis.domain.model.DeploymentSite
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.repository.AuthRepository
import javax.inject.Inject

class GetDeploymentSiteUseCase @Inject constructor(
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke(): AppResult<DeploymentSite> = authRepository.getDeploymentSite()
}
