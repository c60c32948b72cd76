/*
 * Five one-line injectable wrappers, one per SigningRepository call, each forwarding its argument
 * unchanged and returning the repository's AppResult. None validates input; for instance, a blank
 * confirm code goes to setMyConfirmCode as given, so any format rules must live in the caller or
 * the repository.
 */
package com.sollato.hdis.domain.signing

import com.sollato.hdis.core.common.result.AppResult
import javax.inject.Inject

class GetDualSignRequiredUseCase @Inject constructor(private val repository: SigningRepository) {
    suspend operator fun invoke(): AppResult<Boolean> = repository.getDualSignRequired()
}

class SetDualSignRequiredUseCase @Inject constructor(private val repository: SigningRepository) {
    suspend operator fun invoke(enabled: Boolean): AppResult<Unit> = repository.setDualSignRequired(enabled)
}

class ListSignersUseCase @Inject constructor(private val repository: SigningRepository) {
    suspend operator fun invoke(): AppResult<List<Signer>> = repository.listSigners()
}

class HasMyConfirmCodeUseCase @Inject constructor(private val repository: SigningRepository) {
    suspend operator fun invoke(): AppResult<Boolean> = repository.hasMyConfirmCode()
}

class SetMyConfirmCodeUseCase @Inject constructor(private val repository: SigningRepository) {
    suspend operator fun invoke(code: String): AppResult<Unit> = repository.setMyConfirmCode(code)
}
