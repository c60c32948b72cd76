/*
 * Stores a new lock-screen PIN through the repository, with no format check here.
 */
package com.sollato.hdis.domain.lock

import javax.inject.Inject

/** 设置 / 重设锁屏 PIN。 */
class SetLockPinUseCase @Inject constructor(
    private val repository: LockRepository,
) {
    suspend operator fun invoke(pin: String) = repository.setPin(pin)
}
